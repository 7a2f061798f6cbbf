/*
 * IOException that keeps a parse error text and a numeric code apart from its message, which is
 * always the empty string.
 */
package fr.pcsoft.wdjava.agenda;

import java.io.IOException;

final class CalendarParseException extends IOException {
	private final int errorCode;
	public int getErrorCode() {
		return errorCode;
	}

	private final String errorText;
	public CalendarParseException(final String p_texte, final int p_codeErreur) {
		super("");
		errorText = p_texte;
		errorCode = p_codeErreur;
	}
	public String getErrorText() {
		return errorText;
	}
}
