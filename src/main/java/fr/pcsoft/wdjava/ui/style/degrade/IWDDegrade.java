package fr.pcsoft.wdjava.ui.style.degrade;

import android.graphics.Shader;

/**
 * Dégradé de couleurs qui remplit un rectangle.
 */
public interface IWDDegrade {

	/** Le remplissage du dégradé pour le rectangle (x, y, largeur, hauteur). */
	Shader createShader(int x, int y, int w, int h);

	/** Couleur du dégradé à cette position (0 à 100, du début à la fin). */
	int getColorAt(int pourcentage);
}
