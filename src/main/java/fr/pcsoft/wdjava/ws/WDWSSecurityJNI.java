/*
 * WS-Security object returned by a client's ..WSSecurity; it has no state, and every property
 * falls to WDObjet's default handling.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Sécurité WS-Security d'un client de service web (wsSécurité), son ..WSSecurity : aucune propriété ne la décrit.
 * Celle d'un identifiant de la bibliothèque native, absente ici, est créée vide.
 */
public class WDWSSecurityJNI extends WDObjet {

	public WDWSSecurityJNI() {
	}

	public WDWSSecurityJNI(long identifiant) {
		this();
	}
}
