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
			return -1;
		}
		return curseur.getLong(indice);
	}

	public static void closeCursor(Cursor curseur) {
		if (curseur != null && !curseur.isClosed()) {
			curseur.close();
		}
	}
}
