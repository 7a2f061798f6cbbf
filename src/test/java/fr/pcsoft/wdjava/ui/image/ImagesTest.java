/*
 * Tests image loading through BitmapLoader: files, bytes, SVG text, template resources and streams
 * turned into bitmaps or Drawables, decoded to a target size, rotated or made mutable. Also covers
 * reading dimensions without decoding, background loading through DrawableLoadTask subclasses, the
 * shared bitmap memory cache and the ImageFlags packing helpers. Sample images are generated as
 * PNG bytes and written into the application files directory, which needs the context set up
 * before each test.
 */
package fr.pcsoft.wdjava.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.widget.ProgressBar;

import com.fendenex.wm_gestion_contacts.R;
import com.fendenex.wm_gestion_contacts.wdgen.TelephoneSimule;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.RejectedExecutionException;

/** Images chargées en Drawable ou décodées à une taille visée, leur taille, en arrière-plan, leur cache, leurs indicateurs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {

	/**
	 * A 10x10 red SVG square, small enough to check that vector content gets its declared size.
	 */
	private static final String SVG = "<svg xmlns='http://www.w3.org/2000/svg' width='10' height='10'><rect width='10' height='10' fill='#ff0000'/></svg>";

	@Before
	public void contexte() {
		// getFilesDirectory and the loader both need the application context.
		AppContext.init(RuntimeEnvironment.getApplication());
	}

	/**
	 * Returns a solid-colour PNG of the given size as bytes, used both as in-memory input and as
	 * file content.
	 */
	static byte[] png(int largeur, int hauteur, int couleur) {
		final Bitmap image = Bitmap.createBitmap(largeur, hauteur, Bitmap.Config.ARGB_8888);
		image.eraseColor(couleur);
		final ByteArrayOutputStream sortie = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		return sortie.toByteArray();
	}

	static String fichier(String nom, byte[] contenu) throws IOException {
		// The file is written into the application files directory and replaced if the name
		// already exists.
		final File fichier = new File(AppContext.getInstance().getFilesDirectory(), nom);
		try (FileOutputStream sortie = new FileOutputStream(fichier)) {
			sortie.write(contenu);
		}
		return fichier.getPath();
	}

	@Test
	public void referenceDImageEnDrawable() throws Exception {
		final String chemin = fichier("rouge.png", png(40, 20, Color.RED));
		final Drawable image = BitmapLoader.loadDrawable(chemin, BitmapLoader.obtainOptions());
		assertEquals(40, image.getIntrinsicWidth());
		assertEquals(Color.RED, ((BitmapDrawable) image).getBitmap().getPixel(5, 5));
		// Le second chargement vient du cache.
		assertSame(((BitmapDrawable) image).getBitmap(), ((BitmapDrawable) BitmapLoader.loadDrawableWithDefaults(chemin)).getBitmap());
		// Planche de deux images côte à côte : une animation de deux images.
		final DecodeOptions planche = BitmapLoader.obtainOptions();
		planche.frameColumns = 2;
		final AnimationDrawable animation = (AnimationDrawable) BitmapLoader.loadDrawable(chemin, planche);
		assertEquals(2, animation.getNumberOfFrames());
		// With two columns, the 40-pixel-wide image is split into frames 20 pixels wide.
		assertEquals(20, animation.getFrame(1).getIntrinsicWidth());
		// Octets d'une image, d'un SVG ; fichier SVG ; variable image de type chaîne (son chemin).
		assertEquals(40, BitmapLoader.decodeDrawable(png(40, 20, Color.BLUE), BitmapLoader.obtainOptions()).getIntrinsicWidth());
		assertEquals(10, BitmapLoader.decodeDrawable(SVG.getBytes("UTF-8"), BitmapLoader.obtainOptions()).getIntrinsicWidth());
		final Drawable vecteur = BitmapLoader.loadDrawable(fichier("carre.svg", SVG.getBytes("UTF-8")), BitmapLoader.obtainOptions());
		assertEquals(10, vecteur.getIntrinsicHeight());
		// A string value is taken as a path, so this loads the same 40-pixel red file.
		assertEquals(40, BitmapLoader.decodeObjectDrawable(new WDChaine(chemin), BitmapLoader.obtainOptions()).getIntrinsicWidth());
		assertNull(BitmapLoader.loadDrawable(chemin + ".absent", BitmapLoader.obtainOptions()));
	}

	@Test
	public void imagesDuGabaritDeLApplication() {
		// The simulated phone must be prepared and started before template paths are resolved.
		TelephoneSimule.preparer();
		TelephoneSimule.demarrer();
		final String gabarit = "C:\\Mes Projets Mobile\\Mes Exemples\\WM Gestion Contacts\\GABARITS\\WM\\190 FBOOKING2\\";
		assertTrue(BitmapLoader.loadDrawable(gabarit + "FBOOKING2_EDT.PNG?E5_3NP_8_8_8_8", BitmapLoader.obtainOptions()) instanceof StateListDrawable);
		final BitmapDrawable fond = (BitmapDrawable) BitmapLoader.loadDrawableWithDefaults(gabarit + "FBOOKING2_BREAK.PNG");
		// The template file name resolves to a packaged drawable resource, so both decodings give
		// the same width.
		assertEquals(BitmapLoader.decodeResource(AppContext.getInstance().getResources(), R.drawable.fbooking2_break_1, BitmapLoader.obtainOptions()).getWidth(),
				fond.getBitmap().getWidth());
	}

	@Test
	public void decodageAUneTailleVisee() throws Exception {
		final byte[] image = png(400, 200, Color.GREEN);
		final DecodeOptions options = BitmapLoader.obtainOptions();
		options.setTargetBounds(100, 50, false);
		final Bitmap reduite = BitmapLoader.decodeBytes(image, options);
		// Reducing 400x200 to 100x50 divides both sides by 4, which is the subsampling chosen.
		assertEquals(4, options.inSampleSize);
		assertEquals(100, reduite.getWidth());
		assertEquals(Color.GREEN, reduite.getPixel(50, 25));
		// Chargée à deux tailles visées (fichier, octets), l'image a une entrée du cache par sous-échantillonnage.
		final String visee = fichier("visee.png", image);
		// Widths 100 and 200 lead to subsampling 4 and 2; each load must return its own size, not
		// a cached entry of the other.
		for (int largeur : new int[] { 100, 200 }) {
			final DecodeOptions depuisFichier = BitmapLoader.obtainOptions();
			depuisFichier.setTargetBounds(largeur, largeur / 2, false);
			assertEquals(largeur, BitmapLoader.loadDrawable(visee, depuisFichier).getIntrinsicWidth());
			final DecodeOptions depuisOctets = BitmapLoader.obtainOptions();
			depuisOctets.setTargetBounds(largeur, largeur / 2, false);
			assertEquals(largeur, BitmapLoader.decodeDrawable(image, depuisOctets).getIntrinsicWidth());
		}
		// Depuis un flux, les dimensions lues n'empêchent pas le décodage.
		final DecodeOptions flux = BitmapLoader.obtainOptions();
		flux.setTargetBounds(100, 50, false);
		// 200 rows reduced by 4 gives 50.
		assertEquals(50, BitmapLoader.decodeStream(new ByteArrayInputStream(image), flux).getHeight());
		// La largeur est comparée à la largeur visée, la hauteur à la hauteur visée.
		final DecodeOptions large = BitmapLoader.obtainOptions();
		large.setTargetBounds(300, 1000, false);
		// Only the width exceeds its target: 1000 against 300, while height 100 is already under
		// 1000, so the result is 1000 / 3 = 333.
		assertEquals(333, BitmapLoader.decodeBytes(png(1000, 100, Color.GREEN), large).getWidth());
		// Retournement horizontal et rotation (code EXIF 6 : 90°) après décodage.
		final DecodeOptions tournee = BitmapLoader.obtainOptions();
		tournee.rotation = 6;
		// A 90-degree turn swaps the sides, so the 400-pixel width becomes the height.
		assertEquals(400, BitmapLoader.decodeBytes(image, tournee).getHeight());
		final DecodeOptions modifiable = BitmapLoader.obtainOptions();
		modifiable.setMutable(true);
		assertTrue(BitmapLoader.decodeBitmap(fichier("vert.png", image), modifiable, null).isMutable());
		// Le nom de la permission de téléchargement est caché : une adresse http est refusée.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		// Port 1 on the loopback address cannot serve the image, and the call must end in an
		// IOException.
		assertThrows(IOException.class, () -> BitmapLoader.downloadBitmap("http://127.0.0.1:1/image.png", BitmapLoader.obtainOptions()));
	}

	@Test
	public void tailleSansDecodage() throws Exception {
		final ImageSize taille = new ImageSize();
		// Only the header is read: 400x201 is reported without decoding pixels.
		assertTrue(BitmapLoader.readBounds(png(400, 201, Color.RED), taille));
		assertEquals(400, taille.getWidth());
		// The rounded height turns 201 into 202.
		assertEquals(202, taille.getRoundedHeight());
		assertTrue(BitmapLoader.readBounds(fichier("taille.png", png(30, 10, Color.RED)), taille));
		assertEquals(10, taille.getHeight());
		assertFalse(BitmapLoader.readBounds("/absent.png", taille));
		// A failed read also clears the size left by the previous success.
		assertFalse(taille.hasSize());
	}

	/** Chargement en arrière-plan qui garde le Drawable obtenu. */
	static class Chargement extends DrawableLoadTask {
		Drawable resultat;

		Chargement(DrawableDecodeTask tache) {
			super(tache);
		}

		@Override
		protected void onPostExecute(Drawable image) {
			super.onPostExecute(image);
			// super runs first so the base class finishes its own work before the result is kept
			// for the test.
			resultat = image;
		}

		/**
		 * Both progress bar hooks do nothing, so loading runs without a view to host a bar.
		 */
		@Override
		protected void attachProgressBar(ProgressBar progression) {
		}

		@Override
		protected void layoutProgressBar(ProgressBar progression) {
		}
	}

	@Test
	public void chargementEnArrierePlan() throws Exception {
		final String chemin = fichier("fond.png", png(16, 8, Color.RED));
		final Chargement chargement = new Chargement(new FileDecodeTask(chemin, BitmapLoader.obtainOptions()));
		// A file task is keyed by its path.
		assertEquals(chemin, chargement.getKey());
		chargement.start(false);
		// Polls for up to 5 seconds (500 x 10 ms), idling the main looper so onPostExecute can run
		// there.
		for (int i = 0; i < 500 && chargement.resultat == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(16, chargement.resultat.getIntrinsicWidth());
		// decodeNow decodes synchronously on the calling thread.
		assertEquals(8, new ByteArrayDecodeTask(png(4, 8, Color.RED), BitmapLoader.obtainOptions()).decodeNow().getIntrinsicHeight());
		// Three bytes are no image format, so decoding gives null instead of throwing.
		assertNull(new ByteArrayDecodeTask(new byte[] { 1, 2, 3 }, BitmapLoader.obtainOptions()).decodeNow());
	}

	@Test
	public void chargementRefuseParLExecuteur() throws Exception {
		// L'exécuteur plein refuse la tâche : elle est lancée directement et son image est rendue.
		final Chargement chargement = new Chargement(new FileDecodeTask(fichier("refus.png", png(16, 8, Color.RED)), BitmapLoader.obtainOptions()));
		ShadowPausedAsyncTask.overrideExecutor(tache -> {
			throw new RejectedExecutionException();
		});
		chargement.start(false);
		// No looper idling is needed: the result is set during start() itself.
		assertEquals(16, chargement.resultat.getIntrinsicWidth());
	}

	@Test
	public void cacheDesImagesVideEnMemoireBasse() {
		final MemoryCache<Bitmap> cache = BitmapLoader.getCache();
		final Bitmap image = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		cache.put("Image.PNG", image, 1, 0);
		// Keys match regardless of case, and the two numeric arguments are part of the key.
		assertSame(image, cache.get("image.png", 1, 0));
		// The same name with 6 instead of 1 is a different entry, so it misses.
		assertNull(cache.get("image.png", 6, 0));
		// 10 Mo au plus : les images les plus anciennes sortent.
		for (int i = 0; i < 4; i++) {
			// Each 1024x1024 ARGB bitmap takes 4 MiB, so four of them (16 MiB) exceed the limit.
			cache.put("grande" + i, Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888), 1, 0);
		}
		assertNull(cache.get("image.png", 1, 0));
		assertNull(cache.get("grande0", 1, 0));
		assertNotNull(cache.get("grande3", 1, 0));
		// Removal also ignores case.
		cache.remove("GRANDE3", 1, 0);
		assertNull(cache.get("grande3", 1, 0));
		// Le système demande de la mémoire à l'application : le cache se vide.
		((Application) AppContext.getInstance().getContext()).onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		assertNull(cache.get("grande2", 1, 0));
	}

	@Test
	public void indicateursDeModeDImage() {
		final int[] bases = { 78, 67, 69, 77, 5, 72, 7, 8, 9, 10 };
		for (int base : bases) {
			// Every base code is combined with each compromise value 0 to 8 and both parts must
			// come back unchanged.
			for (int compromis = 0; compromis <= 8; compromis++) {
				final int code = ImageFlags.encodeConfig(base, compromis);
				assertEquals(base, ImageFlags.resolveBase(code));
				assertEquals(compromis, ImageFlags.decodeConfig(code));
			}
		}
		// Replaces the byte at SHIFT_16, 0x33, with 0xAB, leaving the others untouched.
		final long valeurs = ImageFlags.insertByte(0x1122334455L, ImageFlags.SHIFT_16, (byte) 0xAB);
		assertEquals((byte) 0xAB, ImageFlags.extractByte(valeurs, ImageFlags.SHIFT_16));
		// The lowest byte, 0x55, is unaffected by the insertion higher up.
		assertEquals(0x55, ImageFlags.extractByte(valeurs, ImageFlags.SHIFT_0));
	}
}
