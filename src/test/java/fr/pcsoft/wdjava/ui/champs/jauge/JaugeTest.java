/*
 * Draws a linear gauge through its JaugeView at chosen sizes and samples pixels. One test checks
 * that the fill covers the value's share of the range, horizontally from the left and vertically
 * from the bottom. It also covers a drawable fill and the removal of a transparent background when
 * no frame is set. The other test steps the main looper through an animated value change and
 * measures the red width.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.ui.cadre.Cadre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Jauge linéaire, horizontale ou verticale, remplie d'une couleur ou d'un dessin, valeur animée. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JaugeTest {

	/**
	 * Layout alone sets the size, so the same view can be redrawn at a new size after each change.
	 */
	private static Bitmap dessiner(JaugeView vue, int largeur, int hauteur) {
		vue.layout(0, 0, largeur, hauteur);
		final Bitmap image = Bitmap.createBitmap(largeur, hauteur, Bitmap.Config.ARGB_8888);
		vue.draw(new Canvas(image));
		return image;
	}

	@Test
	public void jaugeRemplieDeSaValeur() {
		AppContext.init(RuntimeEnvironment.getApplication());
		final WDJauge jauge = new WDJauge();
		final JaugeView vue = (JaugeView) jauge.construireVue(RuntimeEnvironment.getApplication(), 1);
		jauge.setMinProgress(0);
		jauge.setMaxProgress(200);
		// 100 on 0..200 is half: across 200 px the fill ends at x 100, so x 95 is red and x 105 is
		// still transparent.
		jauge.setProgressValue(100);
		vue.setFillColor(Color.RED);
		Bitmap image = dessiner(vue, 200, 20);
		assertEquals(Color.RED, image.getPixel(95, 10));
		assertEquals(0, image.getPixel(105, 10));
		// Verticale : remplie depuis le bas, sur le fond du cadre.
		jauge.vertical = true;
		final Cadre cadre = new Cadre();
		vue.setPainter(cadre);
		vue.setBackgroundColor(Color.BLUE);
		image = dessiner(vue, 20, 200);
		// 200 px high and half full from the bottom: y 105 is in the red lower half and y 95 shows
		// the blue background.
		assertEquals(Color.RED, image.getPixel(10, 105));
		assertEquals(Color.BLUE, image.getPixel(10, 95));
		// Remplie d'un dessin ; sans cadre, un fond transparent est retiré.
		vue.setFillDrawable(new ColorDrawable(Color.GREEN));
		assertEquals(Color.GREEN, dessiner(vue, 20, 200).getPixel(10, 150));
		vue.setPainter(null);
		vue.setBackgroundColor(Color.YELLOW);
		// Yellow then 0: once the color becomes fully transparent with no frame set, the
		// background is removed altogether.
		vue.setBackgroundColor(0);
		assertNull(vue.getBackground());
	}

	@Test
	public void changementDeValeurAnime() {
		AppContext.init(RuntimeEnvironment.getApplication());
		final WDJauge jauge = new WDJauge();
		final JaugeView vue = (JaugeView) jauge.construireVue(RuntimeEnvironment.getApplication(), 1);
		vue.setFillColor(Color.RED);
		jauge.setProgressValue(20);
		// Animates from 20 to 100 over 1000 ms; the last argument is passed as is.
		jauge.setProgressValue(100, 1000, 0);
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		// A mi-parcours, entre 20 et 100.
		final int largeur = largeurRemplie(dessiner(vue, 100, 10));
		// Halfway through, the expected value is 20 + (100 - 20) / 2 = 60, which fills 60 of 100
		// px, within 3 px.
		assertEquals(60, largeur, 3);
		// One more second is enough to finish the animation, so the bar then fills all 100 px.
		ShadowLooper.idleMainLooper(Duration.ofSeconds(1).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(100, largeurRemplie(dessiner(vue, 100, 10)));
	}

	/**
	 * Counts red pixels from the left edge along row 5 and stops at the first other color, which
	 * assumes the fill is contiguous from the left.
	 */
	private static int largeurRemplie(Bitmap image) {
		int x = 0;
		while (x < image.getWidth() && image.getPixel(x, 5) == Color.RED) {
			x++;
		}
		return x;
	}
}
