/*
 * Reads view sizes with a fallback to layout parameters, and sets them.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Traitements sur les vues.
 */
public class ViewUtils {

	/** Largeur de la vue ; avant sa mise en page, celle que ses paramètres de placement demandent. */
	public static int getWidth(View vue) {
		// Before layout, the width is 0, so the layout parameter is returned. That can be
		// MATCH_PARENT (-1) or WRAP_CONTENT (-2).
		return vue.getWidth() > 0 || vue.getLayoutParams() == null ? vue.getWidth() : vue.getLayoutParams().width;
	}

	public static int getHeight(View vue) {
		return vue.getHeight() > 0 || vue.getLayoutParams() == null ? vue.getHeight() : vue.getLayoutParams().height;
	}

	/** Donne à la vue cette largeur et cette hauteur en pixels. */
	public static void setSize(View vue, int largeur, int hauteur) {
		ViewGroup.LayoutParams params = vue.getLayoutParams();
		// A view without parameters gets new ones, so setSize works before the view is attached.
		if (params == null) {
			params = new ViewGroup.LayoutParams(largeur, hauteur);
		}
		params.width = largeur;
		params.height = hauteur;
		vue.setLayoutParams(params);
	}
}
