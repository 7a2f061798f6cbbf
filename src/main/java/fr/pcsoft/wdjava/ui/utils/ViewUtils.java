package fr.pcsoft.wdjava.ui.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Traitements sur les vues.
 */
public class ViewUtils {

	/** Donne à la vue cette largeur et cette hauteur en pixels. */
	public static void setSize(View vue, int largeur, int hauteur) {
		ViewGroup.LayoutParams params = vue.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(largeur, hauteur);
		}
		params.width = largeur;
		params.height = hauteur;
		vue.setLayoutParams(params);
	}
}
