/*
 * Collections give zero-based reads, a count, appending and element creation. The default
 * traversal walks positions through CollectionParcours and ignores the filter and by-value
 * arguments.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.iterators.CollectionParcours;

/**
 * Collection dont les éléments se lisent par position (0 pour le premier) : les fonctions de tableau (TableauAjoute)
 * et les POUR TOUT passent par elle.
 */
public interface IWDCollection {

	WDObjet getElementByIndice(long indice);

	long getNbElementTotal();

	/** Ajoute la valeur à la fin de la collection. */
	WDObjet addElement(WDObjet valeur, int options);

	/** Nouvel élément vide du type des éléments. */
	WDObjet createElement();

	/** Parcours des éléments, par défaut d'après leur position. */
	default IWDParcours createParcours(WDObjet variable, WDObjet cle, WDObjet compteur, WDObjet filtre, boolean ascendant,
	                                   boolean parValeur) {
		// The last argument is always false here, whatever parValeur says.
		return new CollectionParcours(this, variable, cle, compteur, ascendant, false);
	}
}
