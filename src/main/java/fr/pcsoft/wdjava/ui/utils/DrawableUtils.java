/*
 * Draws a Drawable into a rectangle, either stretched or scaled to fit and centred.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Dessin d'images (Drawable) dans un rectangle.
 */
public class DrawableUtils {

	/**
	 * Dessine l'image dans le rectangle : étirée, ou à sa plus grande taille qui garde ses proportions,
	 * centrée (garderProportions).
	 */
	public static void drawInBounds(Drawable image, Canvas canvas, Rect rect, boolean garderProportions) {
		final int largeur = image.getIntrinsicWidth();
		final int hauteur = image.getIntrinsicHeight();
		// An image with no intrinsic size (width or height of 0 or less) is always stretched.
		if (garderProportions && largeur > 0 && hauteur > 0) {
			// For a 100x50 image in a 300x300 rect, the scale is min(3, 6) = 3, giving 300x150.
			final double echelle = Math.min(rect.width() / (double) largeur, rect.height() / (double) hauteur);
			final int l = (int) Math.round(largeur * echelle);
			final int h = (int) Math.round(hauteur * echelle);
			// right is left + l rather than centerX + l / 2, so an odd size keeps its exact width.
			image.setBounds(rect.centerX() - l / 2, rect.centerY() - h / 2, rect.centerX() - l / 2 + l, rect.centerY() - h / 2 + h);
		}
		else {
			image.setBounds(rect);
		}
		image.draw(canvas);
	}
}
