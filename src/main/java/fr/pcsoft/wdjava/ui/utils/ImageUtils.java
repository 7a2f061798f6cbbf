/*
 * Flips and rotates bitmaps with a Matrix passed to Bitmap.createBitmap, which always returns a
 * new, filtered bitmap. flipAndRotate chooses the flip axis from an int flag. Any value other than
 * FLIP_HORIZONTAL gives a vertical flip. The private transform helper builds the scale-then-rotate
 * matrix that these methods share.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import fr.pcsoft.wdjava.file.FileHelper;

/**
 * Retournements et rotations d'images ; chaque opération donne une nouvelle image.
 */
public class ImageUtils {

	/** Retournement horizontal (miroir gauche-droite). */
	public static final int FLIP_HORIZONTAL = 1;

	public static Bitmap flipHorizontal(Bitmap image) {
		// A scale of -1 on x mirrors left to right, and createBitmap shifts the mirrored result
		// back into view.
		return transform(image, -1, 1, 0);
	}

	public static Bitmap flipVertical(Bitmap image) {
		return transform(image, 1, -1, 0);
	}

	/**
	 * Rotation de l'angle donné en degrés, dans le sens des aiguilles d'une montre, autour du point
	 * (x, y) ; l'image obtenue englobe l'image tournée. Aucune option n'est définie (0).
	 */
	public static Bitmap rotate(Bitmap image, double angle, int x, int y, int options) {
		final Matrix matrice = new Matrix();
		// The rotation centre is (x, y). The bitmap is sized to the rotated bounds, so at 45
		// degrees it is larger than the source.
		matrice.setRotate((float) angle, x, y);
		return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrice, true);
	}

	/** Partie 1 du chemin d'un fichier image : son extension (avec son point) ; null pour une autre partie. */
	public static String getFilePart(String chemin, int partie) {
		// Any part other than 1 returns null.
		return partie == 1 ? FileHelper.getPathPart(chemin, 8) : null;
	}

	/** Retournement (FLIP_HORIZONTAL, sinon vertical) puis rotation de l'angle donné. */
	public static Bitmap flipAndRotate(Bitmap image, int retournement, double angle) {
		return retournement == FLIP_HORIZONTAL ? transform(image, -1, 1, angle) : transform(image, 1, -1, angle);
	}

	private static Bitmap transform(Bitmap image, float echelleX, float echelleY, double angle) {
		final Matrix matrice = new Matrix();
		// The scale is applied first, then postRotate turns the mirrored image about the origin.
		matrice.setScale(echelleX, echelleY);
		matrice.postRotate((float) angle);
		return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrice, true);
	}
}
