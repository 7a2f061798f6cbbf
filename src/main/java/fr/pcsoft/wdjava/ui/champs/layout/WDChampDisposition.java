/*
 * Lays its cells out in a LinearLayout whose orientation comes from the mode fixed at
 * construction.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Champ de disposition : des cellules côte à côte (mode 0) ou les unes sous les autres.
 */
public class WDChampDisposition extends Champ {

	private final int modeDisposition;

	public WDChampDisposition(int modeDisposition) {
		this.modeDisposition = modeDisposition;
	}

	/** 0 : cellules en ligne (leur largeur varie), sinon en colonne (leur hauteur varie). */
	public int getLayoutMode() {
		return modeDisposition;
	}

	/** Les cellules reprennent leur place après le changement de taille de l'une d'elles. */
	public void adaptSize() {
		// vue is null until the view is built, and before that there is nothing to lay out again.
		if (vue != null) {
			vue.requestLayout();
		}
	}

	@Override
	protected View creerVue(Context context) {
		final LinearLayout cellules = new LinearLayout(context);
		// Any mode other than 0, e.g. 1, gives a vertical stack.
		cellules.setOrientation(modeDisposition == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		return cellules;
	}
}
