/*
 * Builds SQLite statement text from file descriptions. Names always go through escapeName, and HF
 * type codes map to a SQLite type through getTypeName. Values are either converted and quoted, or
 * left as ? placeholders for the caller to bind.
 */
package fr.pcsoft.wdjava.database.hf.sqlite;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;

import java.util.ArrayList;

/**
 * SQL de SQLite pour les fichiers de données : noms, types des rubriques HF, création des tables et
 * de leurs index, lectures triées. Les valeurs passent en paramètres (?), sauf les valeurs par défaut
 * des définitions.
 */
public class SqlBuilder {

	public static String escapeName(String nom) {
		// Wraps the name in double quotes and doubles any quote inside: a"b becomes "a""b".
		return "\"" + nom.replace("\"", "\"\"") + "\"";
	}

	public static String formatTableName(String nomTable, String partie1, String partie2, String partie3, int version) {
		// The parts are concatenated before escaping, and a version of -1 or less adds nothing.
		// ("T", "a", "", "", 3) gives "Ta_3"; with version -1 it gives just "Ta".
		return escapeName(nomTable + partie1 + partie2 + partie3 + (version > -1 ? "_" + version : ""));
	}

	public static String formatRange(String nomTable, String partie1, String partie2, String partie3, long versionDebut, long versionFin, String suffixe, boolean premiereVersion) {
		// Both version bounds are always appended: ("T", "", "", "", 1, 5, ...) gives "T_1_5".
		return escapeName(nomTable + partie1 + partie2 + partie3 + "_" + versionDebut + "_" + versionFin);
	}

	/** Valeur rangée par SQLite pour une rubrique de ce type HF. */
	public static Object convertValue(Object valeur, int type) {
		if (!(valeur instanceof WDObjet)) {
			return valeur;
		}
		final WDObjet objet = (WDObjet) valeur;
		switch (getTypeName(type)) {
			case "INTEGER":
				return objet.getLong();
			case "REAL":
				return objet.getDouble();
			case "BLOB":
				return objet.getDonneeBinaire();
			default:
				return objet.getString();
		}
	}

	/** Valeur écrite dans le SQL. */
	public static String formatValue(Object valeur) {
		if (valeur == null) {
			return "NULL";
		}
		// Numbers are written bare and byte arrays as a hex literal ({0x0A, 0xFF} gives X'0AFF').
		// Anything else goes through toString between single quotes with inner quotes doubled, so
		// O'Neil gives 'O''Neil'.
		if (valeur instanceof Number) {
			return valeur.toString();
		}
		if (valeur instanceof byte[]) {
			final StringBuilder sb = new StringBuilder("X'");
			for (byte octet : (byte[]) valeur) {
				sb.append(String.format("%02X", octet));
			}
			return sb.append('\'').toString();
		}
		return "'" + valeur.toString().replace("'", "''") + "'";
	}

	private static String getTypeName(int type) {
		switch (type) {
			// Every code not listed, unknown ones included, falls back to TEXT.
			case 3: case 4: case 5: case 9: case 24: case 25: case 26: case 27: case 36: case 37: case 38:
				return "INTEGER";
			case 6: case 7: case 41:
				return "REAL";
			case 28: case 30:
				return "BLOB";
			default:
				return "TEXT";
		}
	}

	public static String getColumnDefinition(SelectDescriptor table, ColumnDef colonne) {
		final StringBuilder sb = new StringBuilder(escapeName(colonne.getNomColonne())).append(' ').append(getTypeName(colonne.getType()));
		// An auto-increment column returns here, so it never gets a DEFAULT or NOT NULL clause: a
		// column id of type 3 gives "id" INTEGER PRIMARY KEY AUTOINCREMENT.
		if (colonne.isAutoIncrement()) {
			return sb.append(" PRIMARY KEY AUTOINCREMENT").toString();
		}
		if (colonne.getDefaultValue() != null) {
			sb.append(" DEFAULT ").append(formatValue(convertValue(colonne.getDefaultValue(), colonne.getType())));
		}
		return colonne.isNullable() ? sb.toString() : sb.append(" NOT NULL").toString();
	}

	/** La création de la table, puis celle de l'index de chaque clé. */
	public static String[] getCreateStatements(SelectDescriptor table) {
		final ArrayList<String> ordres = new ArrayList<String>();
		final StringBuilder colonnes = new StringBuilder();
		for (ColumnDef colonne : table.getColumns().values()) {
			// A composite key has no column of its own, but it can still get an index over its key
			// columns.
			if (!colonne.isCompositeKey()) {
				colonnes.append(colonnes.length() > 0 ? ", " : "").append(getColumnDefinition(table, colonne));
			}
			if (colonne.isIndexed()) {
				final String composantes = colonne.isCompositeKey() ? join(colonne.getKeyColumns().keySet()) : escapeName(colonne.getNomColonne());
				// Index type 2 gives a unique index. The index is named table_column and escaped
				// like the table.
				ordres.add((colonne.getIndexType() == 2 ? "CREATE UNIQUE INDEX IF NOT EXISTS " : "CREATE INDEX IF NOT EXISTS ")
					+ escapeName(table.getNom() + "_" + colonne.getNomColonne()) + " ON " + escapeName(table.getNom()) + " (" + composantes + ")");
			}
		}
		// Inserted at position 0, so the table exists before its indexes are created.
		ordres.add(0, "CREATE TABLE IF NOT EXISTS " + escapeName(table.getNom()) + " (" + colonnes + ")");
		return ordres.toArray(new String[0]);
	}

	private static String join(Iterable<String> noms) {
		final StringBuilder sb = new StringBuilder();
		for (String nom : noms) {
			sb.append(sb.length() > 0 ? ", " : "").append(escapeName(nom));
		}
		return sb.toString();
	}

	/** Colonnes lues, dans l'ordre des rubriques. */
	public static String[] getFieldNames(SelectDescriptor table) {
		final ArrayList<String> noms = new ArrayList<String>();
		for (ColumnDef colonne : table.getColumns().values()) {
			// Composite keys and ignored columns are not read, so the names follow the remaining
			// columns in map order.
			if (!colonne.isCompositeKey() && !colonne.isIgnored()) {
				noms.add(escapeName(colonne.getNomColonne()));
			}
		}
		return noms.toArray(new String[0]);
	}

	/** Condition d'égalité sur la rubrique, sa valeur en paramètre. */
	public static String buildCondition(SelectDescriptor table, ColumnDef colonne) {
		// The value is not inserted; the caller binds it to the ? placeholder.
		return escapeName(colonne.getNomColonne()) + " = ?";
	}

	/** Ajout d'une colonne à la table. */
	public static String buildDdl(String nomTable, String nomColonne, String type, String valeurDefaut, long taille, long precision, String options, boolean videAutorise) {
		// The default value text is written as given, so it must already be valid SQL, such as the
		// output of formatValue.
		return "ALTER TABLE " + escapeName(nomTable) + " ADD COLUMN " + escapeName(nomColonne) + " " + type
			+ (StringUtils.isEmpty(valeurDefaut) ? "" : " DEFAULT " + valeurDefaut) + (videAutorise ? "" : " NOT NULL");
	}

	/** Lecture de la table triée sur la colonne (noms déjà écrits pour SQLite). */
	public static String buildOrderBy(String nomTable, String nomColonne, String sens, String filtre, int mode) {
		// Table, column, filter and direction are inserted as given. With table "T", column "c",
		// direction DESC and no filter, it gives SELECT * FROM "T" ORDER BY "c" DESC.
		return "SELECT * FROM " + nomTable + (StringUtils.isEmpty(filtre) ? "" : " WHERE " + filtre) + " ORDER BY " + nomColonne
			+ (StringUtils.isEmpty(sens) ? "" : " " + sens);
	}
}
