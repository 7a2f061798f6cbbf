/*
 * Finds the language code of a locale through LocalizedResources and splits paths on either slash
 * or backslash.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.f.io.LocalizedResources;

import java.util.Locale;

/**
 * Langues et noms de fichiers.
 */
public class LocaleUtils {

	/** Le plus petit code de langue dont la locale (LocalizedResources.localeForCode) est celle donnée. */
	public static int getLanguageCode(Locale locale) {
		// Codes 0 to 63 are tried in order; a locale with no match also gives 0, which cannot be
		// told apart from a match on code 0.
		for (int code = 0; code < 64; code++) {
			if (LocalizedResources.localeForCode(code).equals(locale)) {
				return code;
			}
		}
		return 0;
	}

	/** Sépare un chemin en { répertoire, nom du fichier } ; null s'il ne nomme aucun fichier. */
	public static String[] splitFileName(String chemin) {
		if (StringUtils.isEmpty(chemin)) {
			return null;
		}
		// Example: "a/b\c.txt" gives { "a/b\", "c.txt" }; with no separator the index is -1,
		// giving { "", chemin }.
		final int separateur = Math.max(chemin.lastIndexOf('/'), chemin.lastIndexOf('\\'));
		if (separateur == chemin.length() - 1) {
			return null;
		}
		return new String[] { chemin.substring(0, separateur + 1), chemin.substring(separateur + 1) };
	}
}
