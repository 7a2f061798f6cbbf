/*
 * Immutable message and code of a non-fatal error, kept in the context until it is read; errors
 * raised here carry code 0.
 */
package fr.pcsoft.wdjava.core.erreur;

/**
 * Erreur non fatale signalée pendant un appel : le traitement continue, l'appelant la lit dans le contexte.
 */
public class WDErreurNonFatale {

	private final String message;
	private final int code;

	public WDErreurNonFatale(String message, int code) {
		this.message = message;
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public int getErrorCode() {
		return code;
	}
}
