/*
 * Gives a drawn image's content and writes the image to a file; saveToFile reports failure with a
 * UIException.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import fr.pcsoft.wdjava.ui.UIException;

/**
 * Peintre d'une image dessinée.
 */
public interface ImagePainter {

	/** Enregistre l'image dans le fichier, au format donné par son extension. */
	/** Contenu dessiné (un Bitmap). */
	Object getContent();

	void saveToFile(String chemin, int options, int qualite, String extension) throws UIException;
}
