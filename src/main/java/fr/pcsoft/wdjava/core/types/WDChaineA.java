package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Chaîne Ansi.
 */
public class WDChaineA extends WDChaine {

	public WDChaineA() {
	}

	public WDChaineA(String valeur) {
		super(valeur);
	}

	public WDChaineA(WDObjet valeur) {
		super(valeur.getString());
	}
}
