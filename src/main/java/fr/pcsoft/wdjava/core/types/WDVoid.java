/*
 * Empty result marker: the procedure name is accepted but not kept.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Résultat d'une procédure ou d'un traitement qui ne renvoie rien.
 */
public class WDVoid extends WDObjet {

	public WDVoid(String nomTraitement) {
	}

	@Override
	public boolean isVoid() {
		return true;
	}
}
