package fr.pcsoft.wdjava.database.hf;

/**
 * Source de données d'une liaison de champ : un fichier de données ou une requête.
 */
public interface DataSource {
}
