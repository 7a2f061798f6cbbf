package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fonctions sur les chaînes.
 */
public class WDAPIChaine {

	/** Remplace %1, %2, ... du format par les paramètres ; les autres %n restent. */
	public static WDObjet chaineConstruit(WDObjet format, WDObjet... parametres) {
		final StringBuffer resultat = new StringBuffer();
		final Matcher marque = Pattern.compile("%(\\d+)").matcher(format.getString());
		while (marque.find()) {
			final int numero = Integer.parseInt(marque.group(1));
			marque.appendReplacement(resultat, Matcher.quoteReplacement(numero >= 1 && numero <= parametres.length
					? parametres[numero - 1].getString() : marque.group()));
		}
		return new WDChaine(marque.appendTail(resultat).toString());
	}
}
