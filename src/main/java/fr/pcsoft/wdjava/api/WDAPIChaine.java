/*
 * Builds a string from a format and parameters: each parameter is read as text, and
 * StringUtils.format puts the values in place.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Fonctions sur les chaînes.
 */
public class WDAPIChaine {

	/** Remplace %1, %2, ... du format par les paramètres ; les autres %n restent. */
	public static WDObjet chaineConstruit(WDObjet format, WDObjet... parametres) {
		final String[] valeurs = new String[parametres.length];
		for (int i = 0; i < parametres.length; i++) {
			// valeurs[0] holds the text for %1, valeurs[1] the text for %2, and so on.
			valeurs[i] = parametres[i].getString();
		}
		return new WDChaine(StringUtils.format(format.getString(), valeurs));
	}
}
