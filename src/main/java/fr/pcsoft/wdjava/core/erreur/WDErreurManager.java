package fr.pcsoft.wdjava.core.erreur;

/**
 * Erreurs du langage levées par le framework.
 */
public class WDErreurManager {

	/** Erreur fatale : interrompt le traitement en cours. */
	public static void raiseError(String message) {
		throw new IllegalStateException(message);
	}
}
