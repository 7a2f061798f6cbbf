/*
 * Static helpers that read a column of the cursor's current row by name, falling back to -1 or
 * null when the column is absent or NULL. closeCursor closes a cursor at most once.
 */
package fr.pcsoft.wdjava.database.utils;

import android.database.Cursor;

/**
 * Lecture et fermeture des curseurs de base de données.
 */
public class WDCursorUtils {

	/** Valeur de la colonne pour la ligne courante ; -1 si le curseur n'a pas cette colonne ou si elle est vide. */
	public static long getLong(Cursor curseur, String colonne) {
		final int indice = curseur.getColumnIndex(colonne);
		if (indice < 0 || curseur.isNull(indice)) {
			// A stored -1 reads the same as a missing or NULL column.
			return -1;
		}
		return curseur.getLong(indice);
	}

	/** Valeur de la colonne pour la ligne courante ; null si le curseur n'a pas cette colonne ou si elle est vide. */
	public static String getString(Cursor curseur, String colonne) {
		final int indice = curseur.getColumnIndex(colonne);
		return indice < 0 || curseur.isNull(indice) ? null : curseur.getString(indice);
	}

	/** Vrai si la colonne vaut un nombre non nul pour la ligne courante. */
	public static boolean getBoolean(Cursor curseur, String colonne) {
		// Only values above zero give true; negative, missing and NULL values all give false.
		return getLong(curseur, colonne) > 0;
	}

	public static void closeCursor(Cursor curseur) {
		if (curseur != null && !curseur.isClosed()) {
			curseur.close();
		}
	}
}
