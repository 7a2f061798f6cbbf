package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Collection dont les éléments se lisent par position (0 pour le premier).
 */
public interface IWDCollection {

	WDObjet getElementByIndice(long indice);

	long getNbElementTotal();
}
