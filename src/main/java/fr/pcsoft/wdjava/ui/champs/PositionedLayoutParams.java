/*
 * Turns an x, y, width, height box into FrameLayout parameters, with x and y stored as the left
 * and top margins.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.widget.FrameLayout;

/**
 * Position et taille d'une vue dans un {@link PositionedLayout}.
 */
public class PositionedLayoutParams extends FrameLayout.LayoutParams {

	public PositionedLayoutParams(int x, int y, int largeur, int hauteur) {
		super(largeur, hauteur);
		leftMargin = x;
		topMargin = y;
	}
}
