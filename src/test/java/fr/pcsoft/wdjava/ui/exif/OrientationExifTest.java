/*
 * Tests ExifReader, which reads the EXIF orientation tag from a JPEG file or its bytes and rotates
 * or flips a bitmap to match an orientation code. The first test writes a small JPEG, stamps an
 * orientation with androidx ExifInterface, and reads it back through each ExifReader entry point.
 * The second test starts from a 20x10 bitmap with one red pixel and checks the size of each
 * transformed result and where that pixel lands.
 */
package fr.pcsoft.wdjava.ui.exif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.exifinterface.media.ExifInterface;

import fr.pcsoft.wdjava.core.application.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Orientation EXIF d'une photo, image tournée ou retournée selon ce code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrientationExifTest {

	@Test
	public void orientationLueDansLaPhoto() throws Exception {
		// The context is needed because orientationFromBytes works through the application's
		// temporary directory.
		AppContext.init(RuntimeEnvironment.getApplication());
		final File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		try (FileOutputStream sortie = new FileOutputStream(photo)) {
			// The pixel content does not matter; the file only has to be a valid JPEG to carry the
			// tag.
			Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, sortie);
		}
		final ExifInterface ecriture = new ExifInterface(photo.getPath());
		ecriture.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifOrientation.ROTATE_90));
		// saveAttributes rewrites the file, so the tag is on disk before any read below.
		ecriture.saveAttributes();
		// The default of 0 is returned when the tag is missing.
		assertEquals(ExifOrientation.ROTATE_90, ExifReader.openExif(photo.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
		final byte[] octets = Files.readAllBytes(photo.toPath());
		// exifFromBytes reads the same tag from the bytes in memory, without the file.
		assertEquals(ExifOrientation.ROTATE_90, ExifReader.exifFromBytes(octets).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
		// Le nom de la balise lue par orientationFromPath/orientationFromBytes est une chaîne cachée :
		// la lecture passe par un fichier temporaire, qui est effacé, et ne trouve pas d'orientation.
		final int temporaires = AppContext.getInstance().getTempDirectory().list().length;
		assertEquals(0, ExifReader.orientationFromBytes(octets));
		// The file count is unchanged, so the temporary file used for the byte read was deleted.
		assertEquals(temporaires, AppContext.getInstance().getTempDirectory().list().length);
		assertEquals(0, ExifReader.orientationFromPath(photo.getPath()));
	}

	@Test
	public void imageTourneeOuRetourneeSelonLeCode() {
		// 20x10, pixel rouge en haut à gauche.
		final Bitmap image = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		image.setPixel(0, 0, Color.RED);
		// When no change is needed the same instance comes back, with no copy; code ORIENTATION_9
		// is handled the same way.
		assertSame(image, ExifReader.applyOrientation(image, ExifOrientation.NORMAL));
		assertSame(image, ExifReader.applyOrientation(image, ExifOrientation.ORIENTATION_9));
		// ROTATE_90 turns the image clockwise: 20x10 becomes 10x20, and the top-left pixel moves
		// to the top-right, (9, 0).
		assertRouge(ExifReader.applyOrientation(image, ExifOrientation.ROTATE_90), 10, 20, 9, 0);
		assertRouge(ExifReader.applyOrientation(image, ExifOrientation.ROTATE_180), 20, 10, 19, 9);
		assertRouge(ExifReader.applyOrientation(image, ExifOrientation.ROTATE_270), 10, 20, 0, 19);
		assertRouge(ExifReader.applyOrientation(image, ExifOrientation.FLIP_HORIZONTAL), 20, 10, 19, 0);
		assertRouge(ExifReader.applyOrientation(image, ExifOrientation.FLIP_VERTICAL), 20, 10, 0, 9);
		// TRANSPOSE swaps the axes, so the size becomes 10x20 and (0, 0) stays where it is.
		assertRouge(ExifReader.applyOrientation(image, ExifOrientation.TRANSPOSE), 10, 20, 0, 0);
		// ROTATE_90_FLIP moves the top-left pixel to the opposite corner of the swapped image, (9,
		// 19).
		assertRouge(ExifReader.applyOrientation(image, ExifOrientation.ROTATE_90_FLIP), 10, 20, 9, 19);
	}

	/**
	 * Checks the size after the transform and that the single red pixel is at (x, y).
	 */
	private static void assertRouge(Bitmap image, int largeur, int hauteur, int x, int y) {
		assertEquals(largeur, image.getWidth());
		assertEquals(hauteur, image.getHeight());
		assertEquals(Color.RED, image.getPixel(x, y));
	}
}
