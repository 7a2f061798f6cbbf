/*
 * Reads boolean settings from JVM system properties keyed category.key, with a default when the
 * property is absent.
 */
package fr.pcsoft.wdjava.core.application;

import java.util.Locale;

/**
 * Réglages de configuration, lus dans les propriétés système « catégorie.clé » (debug.xxx...).
 */
public class Configuration {

	public static boolean getBooleen(CategorieConfig categorie, String cle, boolean defaut) {
		return getBooleen(categorie.name(), cle, defaut);
	}

	/** Réglage d'une catégorie donnée par son nom (ConfigSection). */
	public static boolean getBooleen(String categorie, String cle, boolean defaut) {
		// Example: category DEBUG and key log read the property debug.log, and Locale.ROOT keeps
		// the lower-casing independent of the device language. Only "true", in any case, parses as
		// true; any other text that is present gives false and not the default.
		final String valeur = System.getProperty(categorie.toLowerCase(Locale.ROOT) + "." + cle);
		return valeur != null ? Boolean.parseBoolean(valeur) : defaut;
	}
}
