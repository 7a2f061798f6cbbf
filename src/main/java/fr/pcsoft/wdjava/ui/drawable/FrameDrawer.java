/*
 * Makes the Drawable that draws a given bitmap.
 */
package fr.pcsoft.wdjava.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Fabrique du dessin d'une image (alignée, neuf parties, états découpés).
 */
public interface FrameDrawer
{
	Drawable createDrawable(Bitmap bitmap);
}
