/*
 * Wraps a recorded Picture as an Android drawable, adding only its own type to PictureDrawable.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

public final class SvgPictureDrawable extends PictureDrawable
{
 public SvgPictureDrawable(Picture picture)
 {
   super(picture);
 }
}
