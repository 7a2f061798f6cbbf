/*
 * Tests three validation UI pieces: the bubble popup's item list, the bubble outline with its
 * arrow, and the invalid-input icon attached to a window field. Items are looked up by id, styled
 * on insertion, and reported to the click listener. ArrowDrawable paints the body and the arrow
 * tip at the given x, at the top or bottom. InvalidInputIcon adds an ImageView to the field's
 * PositionedLayout only after the main looper runs. It then follows the field's position and
 * visibility through posted work, which the test drives with idle and idleFor.
 */
package fr.pcsoft.wdjava.ui.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendenex.wm_gestion_contacts.wdgen.TelephoneSimule;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.PositionedLayout;
import fr.pcsoft.wdjava.ui.champs.PositionedLayoutParams;
import fr.pcsoft.wdjava.ui.utils.UIUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Bulle d'éléments, forme de bulle avec sa flèche, icône de saisie invalide sur un champ de la fenêtre. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BulleTest {

	@Test
	public void elementsDeLaBulle() {
		AppContext.init(RuntimeEnvironment.getApplication());
		final Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		// Items are added to a vertical bubble that is never shown in this test.
		final BubblePopup bulle = new BubblePopup(activite, Orientation.VERTICAL, false);
		final PopupItem a = new PopupItem(1, "A", null);
		bulle.addItem(activite, a);
		// The styled item's view is a group whose first child is the TextView given the red
		// colour.
		bulle.addItemStyled(activite, new PopupItem(2, "B", null), 12, Color.RED);
		final List<PopupItem> choisis = new ArrayList<PopupItem>();
		bulle.setOnItemClickListener(new PopupItemListener() {
			@Override
			public void onItemSelected(PopupItem element) {
				choisis.add(element);
			}
		});
		assertSame(a, bulle.findItem(1));
		// An id with no item returns null instead of throwing.
		assertNull(bulle.findItem(3));
		final ViewGroup vueB = (ViewGroup) bulle.findItemView(2);
		assertEquals(Color.RED, ((TextView) vueB.getChildAt(0)).getCurrentTextColor());
		// Les éléments sont l'un sous l'autre, dans l'ordre d'ajout.
		assertEquals(1, ((ViewGroup) vueB.getParent()).indexOfChild(vueB));
		// A click on the item's view reaches the listener with the PopupItem object itself, not a
		// copy. It does not show the bubble.
		bulle.findItemView(1).performClick();
		assertEquals(1, choisis.size());
		assertSame(a, choisis.get(0));
		assertFalse(bulle.isShowing());
		bulle.release();
		assertFalse(bulle.isShowing());
	}

	@Test
	public void formeDeLaBulle() {
		AppContext.init(RuntimeEnvironment.getApplication());
		// Flèche en haut, pointée sur x = 50 : le corps commence sous elle.
		ArrowDrawable forme = new ArrowDrawable(50, false, 100, 60);
		forme.setFillColor(Color.RED);
		forme.setStrokeColor(Color.RED);
		Bitmap image = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
		forme.setBounds(0, 0, 100, 60);
		forme.draw(new Canvas(image));
		assertEquals(Color.RED, image.getPixel(50, 30));
		assertEquals(Color.RED, image.getPixel(50, 5));
		assertEquals(0, image.getPixel(20, 5));
		// Even on the left edge, y = 12 is still above the painted body.
		assertEquals(0, image.getPixel(0, 12));
		// Flèche en bas (bulle au-dessus de son point d'ancrage).
		forme = new ArrowDrawable(80, true, 100, 60);
		forme.setFillColor(Color.BLUE);
		image = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
		// No bounds are set here, so the painting relies on the 100x60 size given to the
		// constructor.
		forme.draw(new Canvas(image));
		assertEquals(Color.BLUE, image.getPixel(80, 52));
		// With the arrow at the bottom, (80,52) under the tip is blue and (20,52) beside it is
		// empty.
		assertEquals(0, image.getPixel(20, 52));
	}

	@Test
	public void iconeDeSaisieInvalide() {
		TelephoneSimule.preparer();
		TelephoneSimule.demarrer();
		// Runs the posted start-up work so the current window and its fields exist before the
		// lookup.
		shadowOf(Looper.getMainLooper()).idle();
		final Champ bouton = WDAppelContexte.getContexte().getFenetreEnCours().getChamp("BTN_Menu_contacts");
		final View vue = bouton.getCompConteneur();
		final PositionedLayout fenetre = (PositionedLayout) vue.getParent();
		// Counted before the icon exists, so the icon's view is the child at index nbVues.
		final int nbVues = fenetre.getChildCount();
		final InvalidInputIcon icone = new InvalidInputIcon(bouton);
		icone.setPosition(InvalidInputIcon.POSITION_RIGHT_TOP);
		icone.showFrame(1);
		icone.setErrorMessage("Saisie invalide");
		// Showing is posted, so the icon is not visible until the looper runs.
		assertFalse(icone.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(icone.isShowing());
		// L'icône est placée dans la fenêtre, à droite du champ, en haut.
		assertEquals(nbVues + 1, fenetre.getChildCount());
		final ImageView vueIcone = (ImageView) fenetre.getChildAt(nbVues);
		final PositionedLayoutParams position = (PositionedLayoutParams) vueIcone.getLayoutParams();
		// For POSITION_RIGHT_TOP the icon's left margin is the field's x + width + DEFAULT_MARGIN,
		// and its top margin is the field's y.
		assertEquals((int) vue.getX() + vue.getWidth() + UIUtils.DEFAULT_MARGIN, position.leftMargin);
		assertEquals((int) vue.getY(), position.topMargin);
		assertEquals(24, vueIcone.getDrawable().getIntrinsicWidth());
		// La troisième image de la planche : un triangle bleu.
		icone.showFrame(3);
		final Bitmap image = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		vueIcone.getDrawable().draw(new Canvas(image));
		// showFrame changes the picture of the same drawable in place, so the view fetched earlier
		// shows frame 3.
		assertEquals(Color.rgb(30, 80, 220), image.getPixel(12, 16));
		// L'icône suit la vue du champ : déplacée avec elle, cachée et montrée avec elle.
		((ViewGroup.MarginLayoutParams) vue.getLayoutParams()).topMargin += 30;
		vue.requestLayout();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// After the field moves 30 down and the layout pass runs, the icon's top margin is updated
		// to the new y.
		assertEquals((int) vue.getY(), ((PositionedLayoutParams) vueIcone.getLayoutParams()).topMargin);
		vue.setVisibility(View.GONE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(icone.isShowing());
		// Hiding the field removes the icon's view from the window, bringing the child count back
		// to nbVues.
		assertEquals(nbVues, fenetre.getChildCount());
		vue.setVisibility(View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(icone.isShowing());
		icone.detach();
		// detach removes the icon's view for good, leaving the window's original children.
		assertEquals(nbVues, fenetre.getChildCount());
	}
}
