/*
 * Web service return value object with no state of its own; the identifier constructor ignores its
 * argument.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Valeur de retour d'un appel de service web (wsRetour). Celui d'un identifiant de la bibliothèque native, absente ici, est créé vide.
 */
public class WDWSRetourJNI extends WDObjet {

	public WDWSRetourJNI() {
	}

	public WDWSRetourJNI(long identifiant) {
		this();
	}
}
