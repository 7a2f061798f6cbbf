package fr.pcsoft.wdjava.core.erreur;

/**
 * Erreur du langage levée pendant un traitement (une exécution de requête...).
 */
public class WDException extends RuntimeException {
}
