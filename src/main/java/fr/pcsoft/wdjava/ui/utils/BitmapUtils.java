/*
 * Flips an image through ImageUtils with no rotation, and makes a mutable copy of a bitmap in its
 * own config.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;

/**
 * Opérations sur une image décodée (ImageUtils) : retournement, copie modifiable.
 */
public class BitmapUtils extends ImageUtils {

	/** Retournement (FLIP_HORIZONTAL, sinon vertical). */
	public static Bitmap flip(Bitmap image, int retournement) {
		return flipAndRotate(image, retournement, 0);
	}

	/** Copie modifiable de l'image. */
	public static Bitmap toMutable(Bitmap image) {
		return image.copy(image.getConfig(), true);
	}
}
