/*
 * Supplies the elements of each collection property by property id; getElementCount counts them
 * and getElementAt reads them by 0-based index.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Objet dont des propriétés sont des collections (voir {@link PropertyCollection}) : il donne les éléments de chacune
 * d'après l'identifiant de la propriété.
 */
public interface PropertyOwner {

	int getElementCount(int propertyId);

	/** Elément d'indice donné (0 pour le premier), ou null s'il n'y en a pas. */
	WDObjet getElementAt(int propertyId, int index);
}
