package fr.pcsoft.wdjava.ui.champs.jauge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.ui.style.degrade.WDDegradeFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Cadran de la jauge circulaire, aiguille, centre, graduations, bandes d'un dégradé. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JaugeCirculaireTest {

	/** Cadran de 200 x 200 pixels (rayon 100) dessiné dans une image. */
	private static Bitmap dessiner(WDJaugeCirculaire jauge) {
		AppContext.init(RuntimeEnvironment.getApplication());
		final View vue = jauge.construireVue(RuntimeEnvironment.getApplication(), 1);
		vue.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		vue.layout(0, 0, 200, 200);
		final Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		vue.draw(new Canvas(image));
		return image;
	}

	/** Point du cadran à cet angle (degrés) et à cette distance du centre. */
	private static int pixel(Bitmap image, double angle, double rayon) {
		return image.getPixel((int) Math.round(100 + Math.cos(Math.toRadians(angle)) * rayon), (int) Math.round(100 + Math.sin(Math.toRadians(angle)) * rayon));
	}

	@Test
	public void aiguilleCentreEtGraduations() {
		final WDJaugeCirculaire jauge = new WDJaugeCirculaire();
		jauge.value = 75;
		final Bitmap image = dessiner(jauge);
		// 75 sur 0..100 : l'aiguille est à -225 + 0,75 x 270 = -22,5 degrés.
		assertEquals(jauge.needleColor, pixel(image, -22.5, 50));
		assertEquals(jauge.centerColor, image.getPixel(100, 100));
		// La graduation du début, entre 83 et 90 pixels du centre.
		assertEquals(jauge.tickColor, pixel(image, -225, 86));
		assertEquals(0, pixel(image, 180, 50));
	}

	@Test
	public void cadranDecentreDansLaVue() {
		final WDJaugeCirculaire jauge = new WDJaugeCirculaire();
		jauge.centerXRatio = 0.6;
		jauge.centerYRatio = 0.45;
		final Bitmap image = dessiner(jauge);
		// Centre en (120, 90) : le quart haut droit n'a que 80 pixels, le cercle du bord (rayon 76) reste dans la vue.
		assertEquals(jauge.borderColor, image.getPixel(195, 90));
	}

	@Test
	public void bandesDUnDegrade() {
		final WDJaugeCirculaire jauge = new WDJaugeCirculaire();
		jauge.value = 100;
		jauge.bandMode = true;
		jauge.bandColors = WDDegradeFactory.create(new int[] { Color.RED, Color.BLUE }, 0, null);
		final Bitmap image = dessiner(jauge);
		// Bandes entre 83 et 90 pixels du centre, aux valeurs 5 et 95 (entre les libellés).
		final int debut = pixel(image, -211.5, 88);
		final int fin = pixel(image, 31.5, 88);
		assertTrue(Color.red(debut) > 200 && Color.blue(debut) < Color.red(debut) / 2);
		assertTrue(Color.blue(fin) > 200 && Color.red(fin) < Color.blue(fin) / 2);
	}
}
