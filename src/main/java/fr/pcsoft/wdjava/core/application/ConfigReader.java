package fr.pcsoft.wdjava.core.application;

/**
 * Réglages de l'application, lus dans les propriétés système « section.clé ».
 */
public class ConfigReader {

	/** La valeur du réglage, ou la valeur par défaut s'il n'est pas donné. */
	public static boolean getBoolean(String section, String cle, boolean defaut) {
		final String valeur = System.getProperty(section + "." + cle);
		return valeur != null ? Boolean.parseBoolean(valeur) : defaut;
	}
}
