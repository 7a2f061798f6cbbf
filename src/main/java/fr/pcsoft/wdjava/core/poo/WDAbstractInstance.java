package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Variable qui désigne un objet d'une classe ; elle peut n'en désigner aucun (non allouée).
 */
public abstract class WDAbstractInstance extends WDObjet {

	/** Crée l'objet désigné si la variable n'en désigne aucun. */
	public abstract void allocate();
}
