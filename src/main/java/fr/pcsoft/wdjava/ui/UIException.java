/*
 * Interface processing error carrying a message and a numeric code, both passed straight to
 * CodedException.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.exception.CodedException;

/**
 * Erreur d'un traitement d'interface (dessin, image, ...).
 */
public class UIException extends CodedException {

	public UIException(String message, int code) {
		super(message, code);
	}
}
