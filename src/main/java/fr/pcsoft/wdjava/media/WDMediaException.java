/*
 * Media error built on CodedException, with a message alone, a message and a numeric code, or a
 * message and a text detail; here the code comes after the message, unlike in WDFileException.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.exception.CodedException;

/**
 * Erreur d'un traitement de média (sélection, enregistrement dans la galerie, reconnaissance vocale).
 */
public class WDMediaException extends CodedException {

	public WDMediaException(String message) {
		super(message);
	}

	public WDMediaException(String message, int code) {
		super(message, code);
	}

	public WDMediaException(String message, String detail) {
		super(message, detail);
	}
}
