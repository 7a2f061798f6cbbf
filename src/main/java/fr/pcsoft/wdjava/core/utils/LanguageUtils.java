/*
 * Maps a locale to a Windows primary language identifier by comparing only its language code, so
 * French of any region gives 12 and English of any region gives 9.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Locale;

/**
 * Identifiants de langue principaux de Windows (LANG_FRENCH 12, LANG_ENGLISH 9) des langues du
 * runtime.
 */
public class LanguageUtils {

	/** Identifiant de la langue de la locale, 0 pour une langue autre que le français et l'anglais. */
	public static int getLanguageCode(Locale locale) {
		final String langue = locale.getLanguage();
		if (langue.equals(Locale.FRENCH.getLanguage())) {
			return 12;
		}
		return langue.equals(Locale.ENGLISH.getLanguage()) ? 9 : 0;
	}
}
