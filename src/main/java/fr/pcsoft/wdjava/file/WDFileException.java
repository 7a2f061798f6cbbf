/*
 * File error built on CodedException; the code-then-message constructor passes its arguments to
 * super in reverse order, message then code.
 */
package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.exception.CodedException;

/**
 * Erreur d'accès à un fichier.
 */
public class WDFileException extends CodedException {

	public WDFileException(int code, String message) {
		super(message, code);
	}

	public WDFileException(String message) {
		super(message);
	}

	public WDFileException(String message, String detail) {
		super(message, detail);
	}
}
