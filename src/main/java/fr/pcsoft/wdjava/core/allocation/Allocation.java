package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDDateHeure;

/**
 * Variables du langage créées d'après le code de leur type.
 */
public class Allocation {

	/** Nouvelle variable du type (26 : date-heure) initialisée avec la valeur. */
	public static WDObjet create(int type, Object valeur) {
		final WDObjet variable;
		switch (type) {
			case 26:
				variable = new WDDateHeure();
				break;
			default:
				WDErreurManager.raiseError("Type de variable " + type + " inconnu.");
				return null;
		}
		// The value goes through String.valueOf, so a null value arrives as the text "null".
		variable.setValeur(String.valueOf(valeur));
		return variable;
	}
}
