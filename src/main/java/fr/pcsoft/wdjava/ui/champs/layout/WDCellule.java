/*
 * Wraps one view of a layout field so that its size and fade-in can be driven. A size is read back
 * from the requested layout size when there is one.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * Cellule d'un champ de disposition : sa vue et sa taille.
 */
public class WDCellule {

	private final WDChampDisposition disposition;
	private final View vue;

	public WDCellule(WDChampDisposition disposition, View vue) {
		this.disposition = disposition;
		this.vue = vue;
	}

	public View getCellView() {
		return vue;
	}

	public WDChampDisposition getChampDisposition() {
		return disposition;
	}

	/** Donne à la cellule cette taille en pixels (options : aucune n'est gérée). */
	public void setSize(int largeur, int hauteur, int options) {
		ViewUtils.setSize(vue, largeur, hauteur);
	}

	/** Largeur demandée à la cellule, sinon celle de sa vue. */
	public int getWidth() {
		final ViewGroup.LayoutParams params = vue.getLayoutParams();
		// Explicit sizes are 0 or more, while MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
		// negative; those two fall back to the laid-out width, which is 0 before layout.
		return params != null && params.width >= 0 ? params.width : vue.getWidth();
	}

	public int getHeight() {
		final ViewGroup.LayoutParams params = vue.getLayoutParams();
		return params != null && params.height >= 0 ? params.height : vue.getHeight();
	}

	/** Avancement (0 à 1) de l'apparition de la cellule pendant son animation : son opacité. */
	public void setAnimationVisibilityProgress(float avancement) {
		// 0 is fully transparent and 1 is opaque.
		vue.setAlpha(avancement);
	}
}
