package fr.pcsoft.wdjava.database.hf.requete.parsing;

/**
 * Analyseur du code SQL des requêtes propre à un moteur.
 */
public interface QueryParser {
}
