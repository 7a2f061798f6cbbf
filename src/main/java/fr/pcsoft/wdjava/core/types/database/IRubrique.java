package fr.pcsoft.wdjava.core.types.database;

/**
 * Elément nommé d'un fichier de données ou d'une requête que le code désigne par son nom : une
 * rubrique, un paramètre de requête.
 */
public interface IRubrique {
}
