/*
 * Unchecked language error that carries only a message; getCode always answers 0.
 */
package fr.pcsoft.wdjava.core.erreur;

/**
 * Erreur du langage levée pendant un traitement (une exécution de requête...).
 */
public class WDException extends RuntimeException {

	public WDException(String message) {
		super(message);
	}

	/** Code de l'erreur du moteur HF qui l'a causée : aucun ici (0). */
	public int getCode() {
		return 0;
	}
}
