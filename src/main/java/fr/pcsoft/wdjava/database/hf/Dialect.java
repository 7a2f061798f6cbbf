package fr.pcsoft.wdjava.database.hf;

/**
 * Dialecte SQL d'un moteur de base de données atteint par JDBC : il écrit le SQL de création des
 * tables et fait les lectures propres au moteur.
 */
public interface Dialect {

	/** Nom (de table, de colonne) écrit pour le moteur. */
	String escapeName(String nom);

	/** Nom de la table de cette version. */
	String formatTableName(String nomTable, String partie1, String partie2, String partie3, int version);

	/** Nom de la plage de versions de la table. */
	String formatRange(String nomTable, String partie1, String partie2, String partie3, long versionDebut, long versionFin, String suffixe, boolean premiereVersion);

	String getDriverName();

	/** Définition SQL d'une colonne de la table. */
	String getColumnDefinition(SelectDescriptor table, ColumnDef colonne);

	/** Ordres SQL de création de la table (la table puis ses index). */
	String[] getCreateStatements(SelectDescriptor table);

	/** Plus grande valeur de la colonne, -1 en cas d'erreur. */
	long queryLong(SelectDescriptor table, ColumnDef colonne);

	boolean isAutoIncrement(SelectDescriptor table, ColumnDef colonne);

	boolean hasTable(String nomTable, String partie1, String partie2, String partie3, String suffixe);

	/** Code d'erreur HF de la dernière erreur du moteur. */
	int getErrorCode();
}
