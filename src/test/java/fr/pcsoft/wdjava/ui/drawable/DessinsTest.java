/*
 * Exercises the drawable classes of the package by drawing them into bitmaps and reading pixels
 * back: alignment and tiling of a bitmap, a frame animation played both ways, nine-patch
 * stretching, state lists cut from one strip, PDF page loading and a delegating wrapper. The two
 * static helpers build a source image of vertical colour bands and render any Drawable at a given
 * size. Every test relies on the application context being initialised first.
 */
package fr.pcsoft.wdjava.ui.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import fr.pcsoft.wdjava.core.application.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Images alignées, animations, découpes, neuf parties, états, page PDF, dessin enveloppé. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DessinsTest {

	@Before
	public void contexte() {
		// The drawable classes reach resources through AppContext, so each test starts from an
		// initialised context.
		AppContext.init(RuntimeEnvironment.getApplication());
	}

	/** Image de la largeur donnée : une bande verticale par couleur. */
	static Bitmap bandes(int largeur, int hauteur, int... couleurs) {
		final Bitmap image = Bitmap.createBitmap(largeur, hauteur, Bitmap.Config.ARGB_8888);
		// Band width is rounded down; for 10 pixels and 3 colours each band is 3 wide and column 9
		// would give index 3.
		final int bande = largeur / couleurs.length;
		for (int x = 0; x < largeur; x++) {
			for (int y = 0; y < hauteur; y++) {
				// Math.min sends the leftover columns to the last colour, so in that example
				// column 9 stays in the third band.
				image.setPixel(x, y, couleurs[Math.min(x / bande, couleurs.length - 1)]);
			}
		}
		return image;
	}

	/** Le dessin tracé aux limites données, dans une image de cette taille. */
	static Bitmap dessiner(Drawable dessin, int largeur, int hauteur) {
		final Bitmap image = Bitmap.createBitmap(largeur, hauteur, Bitmap.Config.ARGB_8888);
		// A Drawable paints inside its bounds, so they are set to the full image before drawing.
		dessin.setBounds(0, 0, largeur, hauteur);
		dessin.draw(new Canvas(image));
		return image;
	}

	@Test
	public void imageAlignee() {
		// Ajustée et centrée (alignement 5, position 4) : 100x50 devient 200x100 au milieu de 200x200.
		Bitmap image = dessiner(new TokenDrawableFactory((5L << 24) | (4L << 16)).createDrawable(bandes(100, 50, Color.RED)), 200, 200);
		// The 200x100 result covers rows 50 to 149, so row 45 is still transparent.
		assertEquals(0, image.getPixel(100, 45));
		assertEquals(Color.RED, image.getPixel(100, 55));
		assertEquals(Color.RED, image.getPixel(199, 145));
		assertEquals(0, image.getPixel(100, 155));
		// Mosaïque (77) : l'image se répète.
		image = dessiner(new TokenDrawableFactory(77L << 24).createDrawable(bandes(100, 50, Color.RED, Color.BLUE)), 250, 120);
		// Column 110 falls 10 pixels into the second tile, so it is red.
		assertEquals(Color.RED, image.getPixel(110, 60));
		// Column 160 falls 60 pixels into the second tile, so it is blue.
		assertEquals(Color.BLUE, image.getPixel(160, 110));
	}

	@Test
	public void imageRealigneeApresUnAjustement() {
		// Ajustée puis centrée (67) : l'image garde sa taille au milieu, sans l'ajustement d'avant.
		final AlignedBitmapDrawable dessin = new AlignedBitmapDrawable(bandes(100, 50, Color.RED), (5L << 24) | (4L << 16));
		dessin.setAlignment(67L << 24);
		// Kept at its own 100x50 size and centred, the image covers columns 50 to 149 and rows 75
		// to 124.
		final Bitmap image = dessiner(dessin, 200, 200);
		assertEquals(Color.RED, image.getPixel(100, 100));
		// Row 70 is above the image and column 40 is left of it, so both read transparent.
		assertEquals(0, image.getPixel(100, 70));
		assertEquals(0, image.getPixel(40, 100));
	}

	@Test
	public void animationDansLesDeuxSens() {
		final Drawable[] images = {new ColorDrawable(Color.RED), new ColorDrawable(Color.GREEN), new ColorDrawable(Color.BLUE)};
		final List<String> vus = new ArrayList<String>();
		final BidirectionalAnimationDrawable animation = new BidirectionalAnimationDrawable(images, 100, true, false, false);
		animation.setCallback(new Drawable.Callback() {
			@Override
			public void invalidateDrawable(Drawable dessin) {
			}

			@Override
			public void scheduleDrawable(Drawable dessin, Runnable action, long quand) {
				// Each time the animation schedules its next step, the frame shown at that moment
				// is recorded.
				vus.add(String.valueOf(((ColorDrawable) animation.getCurrent()).getColor()));
			}

			@Override
			public void unscheduleDrawable(Drawable dessin, Runnable action) {
			}
		});
		animation.setListener(new AnimationEventListener() {
			@Override
			public void onStarted(BidirectionalAnimationDrawable anim) {
				vus.add("début");
			}

			@Override
			public void onFinished(BidirectionalAnimationDrawable anim) {
				vus.add("fin");
			}
		});
		animation.setVisible(true, false);
		animation.start();
		// run() is called by hand to step through the frames synchronously instead of waiting on a
		// clock.
		while (animation.isRunning()) {
			animation.run();
		}
		// Aller puis retour (images en miroir), une seule fois.
		assertEquals(5, animation.getNumberOfFrames());
		assertEquals(String.format("début, %d, %d, %d, %d, fin", Color.RED, Color.GREEN, Color.BLUE, Color.GREEN),
				String.join(", ", vus.subList(vus.indexOf("début"), vus.size())));
		assertEquals(Color.RED, ((ColorDrawable) animation.getCurrent()).getColor());
		// A l'envers, sans miroir : de la dernière image à la première.
		final BidirectionalAnimationDrawable inverse = BidirectionalAnimationDrawable.fromAnimation(animation, -1, false, true, false);
		assertEquals(3, inverse.getNumberOfFrames());
		inverse.setVisible(true, false);
		inverse.start();
		// Played backwards, the first frame shown is the last image, blue.
		assertEquals(Color.BLUE, ((ColorDrawable) inverse.getCurrent()).getColor());
		inverse.run();
		inverse.run();
		// Two steps take blue to green, then to red; with no mirror the animation then stops.
		assertEquals(Color.RED, ((ColorDrawable) inverse.getCurrent()).getColor());
		assertTrue(!inverse.isRunning());
	}

	@Test
	public void neufPartiesDUneImage() {
		// Bord rouge de 10 pixels autour d'un centre bleu : les coins gardent leur taille, le centre s'étire.
		final Bitmap source = bandes(40, 40, Color.BLUE);
		for (int i = 0; i < 40; i++) {
			for (int j = 0; j < 40; j++) {
				if (i < 10 || j < 10 || i >= 30 || j >= 30) {
					source.setPixel(i, j, Color.RED);
				}
			}
		}
		// Drawn at 100x100, the 10-pixel borders keep their size and the blue centre stretches
		// over columns and rows 10 to 89.
		final Drawable dessin = new NinePatchFactory(new Rect(10, 10, 10, 10)).createDrawable(source);
		assertTrue(dessin instanceof NinePatchDrawable);
		final Bitmap image = dessiner(dessin, 100, 100);
		// Column 5 lies in the left border, row 50 in its stretched middle part.
		assertEquals(Color.RED, image.getPixel(5, 50));
		assertEquals(Color.RED, image.getPixel(95, 95));
		assertEquals(Color.BLUE, image.getPixel(12, 12));
		assertEquals(Color.BLUE, image.getPixel(85, 50));
		// Mode intérieur (2) et mode inconnu, traité comme lui.
		assertTrue(new NinePatchFactory(2).createDrawable(source) instanceof NinePatchDrawable);
		// Column 15 is past the 10-pixel border, so it reads blue when the unknown mode behaves
		// like mode 2.
		assertEquals(Color.BLUE, dessiner(new NinePatchFactory(7).createDrawable(source), 100, 100).getPixel(15, 50));
	}

	@Test
	public void etatsDecoupesDansUneImage() {
		// A 400-pixel strip gives four 100-pixel slices: red, green, blue, yellow.
		final Bitmap source = bandes(400, 100, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
		final StateListDrawable etats = (StateListDrawable) new SliceStateDrawable(4).createDrawable(source);
		// Pressed and enabled selects the second slice, green.
		etats.setState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled});
		final Bitmap enfonce = ((BitmapDrawable) etats.getCurrent()).getBitmap();
		assertEquals(100, enfonce.getWidth());
		assertEquals(Color.GREEN, enfonce.getPixel(50, 50));
		// An empty state set selects the blue slice.
		etats.setState(new int[0]);
		assertEquals(Color.BLUE, ((BitmapDrawable) etats.getCurrent()).getBitmap().getPixel(0, 0));
		etats.setState(new int[] {android.R.attr.state_enabled});
		assertEquals(Color.RED, ((BitmapDrawable) etats.getCurrent()).getBitmap().getPixel(99, 99));
		// Chaque tranche passe par une autre fabrique.
		final StateListDrawable neuf = (StateListDrawable) new SliceStateDrawable(4, new NinePatchFactory(2)).createDrawable(source);
		// Focused and enabled selects the yellow slice, here built by the nine-patch factory.
		neuf.setState(new int[] {android.R.attr.state_focused, android.R.attr.state_enabled});
		assertTrue(neuf.getCurrent() instanceof NinePatchDrawable);
		assertEquals(Color.YELLOW, dessiner(neuf.getCurrent(), 10, 10).getPixel(5, 5));
	}

	@Test
	public void pageDUnPdf() throws Exception {
		// A plain text file checks that content which is not a PDF gives no drawable.
		final File texte = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pas-un-pdf.txt");
		try (FileOutputStream sortie = new FileOutputStream(texte)) {
			sortie.write("Bonjour".getBytes("UTF-8"));
		}
		assertNull(PdfPageDrawable.fromPath(texte.getPath()));
	}

	@Test
	public void dessinEnveloppe() {
		final ColorDrawable rouge = new ColorDrawable(Color.RED);
		final WrapperDrawable enveloppe = new WrapperDrawable(rouge);
		enveloppe.setBounds(1, 2, 30, 40);
		// Bounds set on the wrapper are passed straight to its delegate.
		assertEquals(new Rect(1, 2, 30, 40), rouge.getBounds());
		assertEquals(Color.RED, dessiner(enveloppe, 10, 10).getPixel(5, 5));
		final BitmapDrawable image = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bandes(12, 7, Color.BLUE));
		enveloppe.setDelegate(image);
		// Making the wrapper its own delegate is ignored; the earlier delegate stays in place.
		enveloppe.setDelegate(enveloppe);
		assertSame(image, enveloppe.getDelegate());
		// Intrinsic size is read from the current delegate, here the 12x7 bitmap.
		assertEquals(image.getIntrinsicWidth(), enveloppe.getIntrinsicWidth());
		// Le nouveau dessin reçoit les limites au changement suivant.
		assertEquals(Color.BLUE, dessiner(enveloppe, 12, 12).getPixel(5, 5));
	}
}
