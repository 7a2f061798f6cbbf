/*
 * An ImageView for image fields; release drops the shown drawable so the view no longer holds the
 * image.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Vue de base des champs qui dessinent une image.
 */
public class BaseImageView extends ImageView {

	public BaseImageView(Context context) {
		super(context);
	}

	/** Libère l'image affichée. */
	public void release() {
		setImageDrawable(null);
	}
}
