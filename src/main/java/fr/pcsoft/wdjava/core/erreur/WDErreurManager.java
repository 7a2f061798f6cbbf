/*
 * Turns language errors into one of two outcomes. A fatal error is thrown as IllegalStateException
 * and stops the current handler. A non-fatal error is stored in the shared context and logged, and
 * execution goes on.
 */
package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.Debug;

/**
 * Erreurs du langage levées par le framework.
 */
public class WDErreurManager {

	/** Erreur fatale : interrompt le traitement en cours. */
	public static void raiseError(String message) {
		// Always throws, so code after a call here never runs.
		throw new IllegalStateException(message);
	}

	/** Erreur fatale signalée par un module (base de données...). */
	public static void reportError(String message) {
		raiseError(message);
	}

	/** Erreur fatale accompagnée de ses détails (une ligne chacun). */
	public static void reportError(String message, String[] details) {
		final StringBuilder sb = new StringBuilder(message);
		for (String detail : details) {
			// The message comes first, then one detail per line: "A" with details "x" and "y"
			// gives three lines A, x, y.
			sb.append('\n').append(detail);
		}
		raiseError(sb.toString());
	}

	/** Erreur fatale de code donné décrite par ses détails (une ligne chacun). */
	public static void reportError(int code, String[] details) {
		raiseErrorDetails(details);
	}

	/** Erreur fatale décrite par ses détails (une ligne chacun). */
	public static void raiseErrorDetails(String[] details) {
		raiseError(String.join("\n", details));
	}

	/** Erreur non fatale : elle est écrite dans le journal et le traitement continue. */
	public static void signalError(String message) {
		// Replaces any error not yet read, and uses code 0.
		WDAppelContexte.getContexte().setNonFatalError(new WDErreurNonFatale(message, 0));
		Debug.fail(message);
	}

	/** Erreur non fatale décrite par l'exception. */
	public static void signalException(Exception exception) {
		// The stored message is null when the exception has none.
		WDAppelContexte.getContexte().setNonFatalError(new WDErreurNonFatale(exception.getMessage(), 0));
		Debug.logException(exception.getMessage(), exception);
	}
}
