package fr.pcsoft.wdjava.core.application;

import java.util.Locale;

/**
 * Réglages de configuration, lus dans les propriétés système « catégorie.clé » (debug.xxx...).
 */
public class Configuration {

	public static boolean getBooleen(CategorieConfig categorie, String cle, boolean defaut) {
		final String valeur = System.getProperty(categorie.name().toLowerCase(Locale.ROOT) + "." + cle);
		return valeur != null ? Boolean.parseBoolean(valeur) : defaut;
	}
}
