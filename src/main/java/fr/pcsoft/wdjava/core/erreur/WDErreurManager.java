package fr.pcsoft.wdjava.core.erreur;

/**
 * Erreurs du langage levées par le framework.
 */
public class WDErreurManager {

	/** Erreur fatale : interrompt le traitement en cours. */
	public static void raiseError(String message) {
		throw new IllegalStateException(message);
	}

	/** Erreur non fatale : sans traitement d'erreur dans le code, elle interrompt aussi le traitement en cours. */
	public static void signalError(String message) {
		throw new IllegalStateException(message);
	}

	/** Erreur non fatale décrite par l'exception. */
	public static void signalException(Exception exception) {
		throw new IllegalStateException(exception.getMessage(), exception);
	}
}
