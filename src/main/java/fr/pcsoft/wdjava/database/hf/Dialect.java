/*
 * Lets each name writer decide how table and column names appear. The default returns the name
 * unchanged, so implementers override escapeName only when escaping is needed.
 */
package fr.pcsoft.wdjava.database.hf;

/**
 * Ce qui écrit les noms (de table, de colonne) pour un moteur de base de données : les dialectes SQL
 * (dialect.BaseDialect, atteints par JDBC) les échappent, la lecture XML des descriptions
 * (xml.XmlConfigHandler) les garde tels quels.
 */
public interface Dialect {

	/** Nom (de table, de colonne) écrit pour le moteur. */
	default String escapeName(String nom) {
		return nom;
	}
}
