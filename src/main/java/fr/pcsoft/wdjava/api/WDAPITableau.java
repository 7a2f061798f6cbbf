/*
 * Appends to an array or other collection a new element built by the collection itself, so it has
 * the collection's element type.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Fonctions sur les tableaux.
 */
public class WDAPITableau {

	/** Ajoute à la fin du tableau un élément vide de son type. */
	public static void tableauAjoute(WDObjet tableau) {
		final IWDCollection collection = (IWDCollection) tableau;
		collection.addElement(collection.createElement(), 1);
	}
}
