package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Sécurité WS-Security d'un client de service web (wsSécurité). Celui d'un identifiant de la bibliothèque native, absente ici, est créé vide.
 */
public class WDWSSecurityJNI extends WDObjet {

	public WDWSSecurityJNI() {
	}

	public WDWSSecurityJNI(long identifiant) {
		this();
	}
}
