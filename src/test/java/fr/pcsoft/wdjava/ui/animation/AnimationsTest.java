/*
 * Exercises the animation helpers under Robolectric in native graphics mode; attendre advances the
 * main looper to drive timed work. Suivi records each progress value a TimedInterpolator passes to
 * onUpdate and counts reset calls as ends of run. The other tests drive a flip on an ImageView, a
 * cell width animation, the collapse of a list item, the ripple and colour-state helpers, and the
 * transitions and frozen overlay of the TableContacts window started by TelephoneSimule.
 */
package fr.pcsoft.wdjava.ui.animation;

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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fendenex.wm_gestion_contacts.wdgen.GWDFFEN_TableContacts;
import com.fendenex.wm_gestion_contacts.wdgen.GWDPWM_Gestion_Contacts;
import com.fendenex.wm_gestion_contacts.wdgen.TelephoneSimule;

import fr.pcsoft.wdjava.ui.champs.layout.WDCellule;
import fr.pcsoft.wdjava.ui.champs.layout.WDChampDisposition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Transitions de fenêtre, zone figée, ondulation, basculement, cellule, élément de liste, animation cadencée. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimationsTest {

	private static void attendre(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static Activity activite() {
		// A new activity taken through setup, used as the context and parent for the views under
		// test.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Animation cadencée qui note les avancements reçus et sa fin. */
	static class Suivi extends TimedInterpolator {
		final List<Float> avancements = new ArrayList<Float>();
		int fins;

		@Override
		protected boolean onUpdate(float avancement) {
			avancements.add(avancement);
			return true;
		}

		@Override
		protected void reset() {
			// Calls super.reset first, then counts one end of run.
			super.reset();
			fins++;
		}
	}

	@Test
	public void animationCadencee() {
		final Suivi suivi = new Suivi();
		suivi.setDuration(100);
		suivi.start(0);
		assertTrue(suivi.isRunning());
		attendre(48);
		// Relancée en cours de route (avec un délai), elle continue sans repartir de zéro.
		suivi.start(30);
		attendre(200);
		assertFalse(suivi.isRunning());
		// Despite being started twice, the run ended only once.
		assertEquals(1, suivi.fins);
		assertTrue(suivi.avancements.size() >= 4);
		for (int i = 1; i < suivi.avancements.size(); i++) {
			assertTrue(suivi.avancements.get(i) > suivi.avancements.get(i - 1));
		}
		// Progress values stay within [0, 1) and strictly increase, which shows the restart did
		// not rewind.
		assertTrue(suivi.avancements.get(0) >= 0 && suivi.avancements.get(suivi.avancements.size() - 1) < 1);
		// Durée bornée entre 20 et 5000 ms, 0 restant 0.
		assertEquals(20, AnimationSettings.clampDuration(5));
		assertEquals(0, AnimationSettings.clampDuration(0));
		// Durations above 5000 ms are capped at 5000.
		assertEquals(5000, AnimationSettings.clampDuration(9000));
		// A first argument of 3 yields a duration of 300 ms.
		assertEquals(300, new AnimationSettings(3, 0).getDuration());
	}

	@Test
	public void basculementDUneImage() {
		final ImageView vue = new ImageView(activite());
		final ColorDrawable avant = new ColorDrawable(Color.RED);
		final ColorDrawable apres = new ColorDrawable(Color.BLUE);
		vue.setImageDrawable(avant);
		final FlipController basculement = new FlipController(100, vue);
		// setDrawable does not swap the image at once; it starts an animation on the view, which
		// the next line fetches.
		basculement.setDrawable(apres);
		final Animation animation = vue.getAnimation();
		// The animation is initialised and given its start time by hand, so getTransformation can
		// be driven at chosen times without the looper.
		animation.initialize(100, 100, 100, 100);
		final long debut = SystemClock.uptimeMillis();
		animation.setStartTime(debut);
		final Transformation t = new Transformation();
		animation.getTransformation(debut + 20, t);
		assertSame(avant, vue.getDrawable());
		// Passé la moitié, l'image est remplacée (la caméra 3D ne tourne pas sous Robolectric).
		animation.getTransformation(debut + 60, t);
		assertSame(apres, vue.getDrawable());
		// The flip leaves the view with no background.
		assertNull(vue.getBackground());
	}

	@Test
	public void largeurDUneCellule() {
		final Activity activite = activite();
		final LinearLayout ligne = new LinearLayout(activite);
		final View vue = new View(activite);
		// The view starts with width 0 and height 40 in a row.
		ligne.addView(vue, new LinearLayout.LayoutParams(0, 40));
		activite.setContentView(ligne);
		final WDCellule cellule = new WDCellule(new WDChampDisposition(0), vue);
		final boolean[] finie = new boolean[1];
		// Target width 100, then further arguments including 200; the one-element array lets the
		// callback lambda set a flag.
		final CellAnimation animation = new CellAnimation(cellule, 100, () -> finie[0] = true, true, 200);
		animation.start();
		// 400 ms is enough for the width to reach 100 with the height untouched, the alpha back at
		// 1 and the callback run.
		attendre(400);
		assertEquals(100, vue.getLayoutParams().width);
		assertEquals(40, vue.getLayoutParams().height);
		assertEquals(1f, vue.getAlpha(), 0f);
		assertTrue(finie[0]);
	}

	@Test
	public void repliDUnElementDeListe() {
		final Activity activite = activite();
		final ListView liste = new ListView(activite);
		liste.setAdapter(new ArrayAdapter<String>(activite, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		activite.setContentView(liste);
		// Idling lays the list out, so the first child has a real height before the animation
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
		final View premier = liste.getChildAt(0);
		assertTrue(premier.getHeight() > 0);
		final ListItemAnimation repli = ListItemAnimation.create(liste, 0);
		repli.start();
		attendre(400);
		// After 400 ms the item is collapsed to height 0 and the animation is no longer running.
		assertEquals(0, premier.getLayoutParams().height);
		assertFalse(repli.isRunning());
		// Le dernier élément n'est pas animé : il est replié d'un coup.
		final ListItemAnimation dernier = ListItemAnimation.create(liste, 2);
		dernier.start();
		// The collapse of the last item completes inside start, with no frame needed.
		assertFalse(dernier.isRunning());
		assertEquals(0, liste.getChildAt(2).getLayoutParams().height);
	}

	@Test
	public void ondulationEtCouleurUnique() {
		// Even with null for the last two arguments, a RippleDrawable is returned.
		assertTrue(ActivityTransitions.createRippleDrawable(Color.RED, null, null) instanceof RippleDrawable);
		// A single colour builds a state list whose default colour is that colour.
		assertEquals(Color.RED, ActivityTransitions.createColorStateList(Color.RED).getDefaultColor());
	}

	@Test
	public void transitionsDeLaFenetre() {
		TelephoneSimule.preparer();
		final GWDFFEN_TableContacts.WDActiviteFenetre activite = TelephoneSimule.demarrer();
		final GWDFFEN_TableContacts fenetre = GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_TableContacts;
		// La fenêtre de l'application demande la transition par défaut : aucune n'est imposée.
		assertEquals(-1, shadowOf(activite).getPendingTransitionEnterAnimationResourceId());
		// Les autres types en imposent une (ses animations portent des noms cachés : 0 ici).
		ActivityTransitions.applyTransition(fenetre, ActivityTransitions.TRANSITION_131072);
		assertEquals(0, shadowOf(activite).getPendingTransitionEnterAnimationResourceId());
		assertEquals(0, shadowOf(activite).getPendingTransitionExitAnimationResourceId());

		// Zone figée : toute la fenêtre, recouverte de son image le temps de la transition.
		final ViewGroup decor = (ViewGroup) activite.getWindow().getDecorView();
		final int enfants = decor.getChildCount();
		// All four bounds at -1 select the whole window; an ImageView is then added as the decor
		// view's last child.
		ActivityTransitions.startOverlay(fenetre, -1, -1, -1, -1);
		assertEquals(enfants + 1, decor.getChildCount());
		final ImageView zone = (ImageView) decor.getChildAt(enfants);
		final Bitmap figee = ((BitmapDrawable) zone.getDrawable()).getBitmap();
		final View racine = fenetre.getVue();
		assertEquals(racine.getWidth(), figee.getWidth());
		final Bitmap ecran = Bitmap.createBitmap(racine.getWidth(), racine.getHeight(), Bitmap.Config.ARGB_8888);
		racine.draw(new Canvas(ecran));
		// The overlay bitmap is compared pixel for pixel with a fresh drawing of the root view.
		assertTrue(ecran.sameAs(figee));
		// Fondu de 10 centièmes de seconde, attendu jusqu'à sa fin.
		ActivityTransitions.stopOverlay(1, 10);
		// Checked right after the call, with no looper advance: the decor view is back to its
		// original child count and the overlay is detached.
		assertEquals(enfants, decor.getChildCount());
		assertNull(zone.getParent());
	}
}
