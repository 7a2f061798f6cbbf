/*
 * Web service parameter object with no state of its own; the identifier constructor ignores its
 * argument.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Paramètre d'un appel de service web (wsParamètre). Celui d'un identifiant de la bibliothèque native, absente ici, est créé vide.
 */
public class WDWSParametreJNI extends WDObjet {

	public WDWSParametreJNI() {
	}

	public WDWSParametreJNI(long identifiant) {
		this();
	}
}
