/*
 * Error raised while writing a PDF; since it is a PrintException, handlers for printing errors
 * catch it too.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.print.PrintException;

/**
 * Erreur d'écriture d'un fichier PDF.
 */
public class PdfException extends PrintException {

	public PdfException(String message, String detail) {
		super(message, detail);
	}
}
