/*
 * Printing error that hands its message and its detail string unchanged to WdBaseException.
 */
package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.core.exception.WdBaseException;

/**
 * Erreur d'impression.
 */
public class PrintException extends WdBaseException {

	public PrintException(String message, String detail) {
		super(message, detail);
	}
}
