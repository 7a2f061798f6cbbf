/*
 * Contract for a POUR TOUT walk: each testParcours call advances and reports whether an element
 * remains, reset restarts the walk, and finParcours and release end it.
 */
package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Parcours d'une source (POUR TOUT) : testParcours avance et dit s'il reste un élément.
 */
public interface IWDParcours {

	boolean testParcours();

	WDObjet getVariableParcours();

	Object getElementCourant();

	WDObjet getSource();

	int getIndex();

	void reset();

	void finParcours();

	void release();
}
