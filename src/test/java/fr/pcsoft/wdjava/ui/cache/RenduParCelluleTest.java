/*
 * Exercises ViewportCache, which keeps one CachedImageCanvas per cell index inside a window of
 * indices, and exercises that canvas. The tests check that entries survive when the window slides
 * and follow removals and insertions. They also check that a partial invalidation limits the next
 * draw to that rectangle. Finally, an image decoded off the test thread must reach a callback
 * through the main looper and be stored per field until read once. Native graphics mode is needed
 * so that getPixel returns the colors actually drawn.
 */
package fr.pcsoft.wdjava.ui.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.image.ChampImage;
import fr.pcsoft.wdjava.ui.image.BitmapLoader;
import fr.pcsoft.wdjava.ui.image.ByteArrayDecodeTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Rendus en cache des cellules d'une plage d'indices (réemploi, découpe d'invalidation, image chargée par cellule). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenduParCelluleTest {

	/** Champ image d'une cellule. */
	static class Image extends Champ implements ChampImage {
		/**
		 * Only the name is set; the image test uses this instance as the key under which a cell
		 * stores its decoded drawable.
		 */
		Image(String nom) {
			setNom(nom);
		}

		/**
		 * No view is ever built for this field: it only serves as a ChampImage key, so returning
		 * null is enough here.
		 */
		@Override
		protected View creerVue(Context context) {
			return null;
		}

		@Override
		public boolean isReleased() {
			return false;
		}
	}

	/**
	 * Builds a 10 by 10 view of one solid color, laid out so drawView has real bounds matching the
	 * 10 by 10 cell size used in the rendering test.
	 */
	private static View vue(int couleur) {
		final View vue = new View(RuntimeEnvironment.getApplication());
		vue.setBackgroundColor(couleur);
		vue.layout(0, 0, 10, 10);
		return vue;
	}

	@Test
	public void plageDeCellules() {
		final ViewportCache cache = new ViewportCache();
		// Both ends count: after setRange(2, 6), index 6 has an entry, so this first window holds
		// the five cells 0 to 4.
		cache.setRange(0, 4);
		final CachedImageCanvas deuxieme = cache.getEntry(2);
		assertEquals(2, cache.indexOf(deuxieme));
		// La plage glisse : les cellules communes restent, à leur indice.
		cache.setRange(2, 6);
		assertSame(deuxieme, cache.getEntry(2));
		assertEquals(6, cache.indexOf(cache.getEntry(6)));
		// Index 1 dropped out of the new window 2..6, so its lookup now gives null instead of a
		// canvas.
		assertNull(cache.getEntry(1));
		// Une cellule supprimée avant la cellule 4 la fait passer à l'indice 3 ; une insertion la remet.
		final CachedImageCanvas quatrieme = cache.getEntry(4);
		cache.removeAt(3);
		assertEquals(3, cache.indexOf(quatrieme));
		cache.insertAt(3);
		assertEquals(4, cache.indexOf(quatrieme));
		cache.dispose();
	}

	@Test
	public void renduEtInvalidationDUneCellule() {
		final ViewportCache cache = new ViewportCache();
		// A window of a single index, 0..0, so exactly one cell exists.
		cache.setRange(0, 0);
		final CachedImageCanvas cellule = cache.getEntry(0);
		cellule.setSize(10, 10);
		assertTrue(cache.hasParent());
		cellule.drawView(vue(Color.RED));
		// A full draw marks the cell ready; invalidating any part clears that flag until the next
		// draw.
		assertTrue(cellule.isReady());
		// Seule la zone invalidée est redessinée...
		cellule.invalidateRect(new Rect(0, 0, 5, 5));
		assertFalse(cellule.isReady());
		cellule.drawView(vue(Color.BLUE));
		// Pixel (2, 2) lies inside the invalidated 0..5 square and takes the blue draw, while (8,
		// 8) lies outside and keeps the red from the first draw.
		assertEquals(Color.BLUE, cellule.getBitmap().getPixel(2, 2));
		assertEquals(Color.RED, cellule.getBitmap().getPixel(8, 8));
		// ... puis le rendu suivant couvre toute la cellule.
		cellule.drawView(vue(Color.GREEN));
		assertEquals(Color.GREEN, cellule.getBitmap().getPixel(8, 8));
	}

	@Test
	public void imageChargeeParCellule() throws Exception {
		AppContext.init(RuntimeEnvironment.getApplication());
		final ViewportCache cache = new ViewportCache();
		// Window 5..7 with the middle cell 6 chosen, so the value the callback reports can be told
		// apart from the window bounds.
		cache.setRange(5, 7);
		final CachedImageCanvas cellule = cache.getEntry(6);
		final Image image = new Image("IMG_Photo");
		// A 6 by 3 bitmap compressed to PNG gives the decoder input with a known width of 6.
		final android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(6, 3, android.graphics.Bitmap.Config.ARGB_8888);
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		final List<Integer> chargees = new ArrayList<Integer>();
		cellule.loadImage(new ByteArrayDecodeTask(png.toByteArray(), BitmapLoader.obtainOptions()), image, chargees::add);
		// Decoding is asynchronous: poll up to 500 times, sleeping 10 ms and draining the main
		// looper each time so a posted callback can run, which caps the wait near 5 seconds.
		for (int i = 0; i < 500 && chargees.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Both the cell index and the decoded width equal 6 here, and the first delivered value
		// must be 6.
		assertEquals(6, (int) chargees.get(0));
		assertTrue(cellule.hasCachedDrawable(image));
		// Reading the drawable returns the decoded image of width 6 and also removes it, so right
		// after, hasCachedDrawable reports false.
		assertEquals(6, cellule.getCachedDrawable(image).getIntrinsicWidth());
		assertFalse(cellule.hasCachedDrawable(image));
	}
}
