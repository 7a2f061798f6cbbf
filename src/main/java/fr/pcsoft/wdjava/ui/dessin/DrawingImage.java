/*
 * Gives the painter of an image drawn by code, and the image's file path.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.ui.dessin.peintre.ImagePainter;

/**
 * Image dessinée par le code (variable Image) : son peintre l'enregistre.
 */
public interface DrawingImage {

	ImagePainter getImagePeintre(int mode, boolean creation);

	/** Chemin du fichier de l'image, vide pour une image dessinée par le code. */
	String getCheminImage();
}
