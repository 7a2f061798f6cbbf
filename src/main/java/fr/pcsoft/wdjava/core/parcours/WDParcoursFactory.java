/*
 * Builds the walks of generated POUR TOUT loops and dispatches on the type of the source.
 */
package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDValueHolder;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Crée les parcours des POUR TOUT du code généré.
 */
public class WDParcoursFactory {

	/** Variable de parcours : elle désigne tour à tour chaque élément de la source. */
	public static WDObjet creerVariableParcours(WDObjet source) {
		// A fresh empty holder whatever the source; an indexed walk then sets each element into
		// it.
		return new WDValueHolder();
	}

	/**
	 * @param sens 0 du premier au dernier élément, sinon du dernier au premier.
	 * @param mode 1 pour parcourir une copie des valeurs.
	 */
	public static IWDParcours pourTout(WDObjet source, WDObjet variable, WDObjet cle, WDObjet compteur, WDObjet filtre,
	                                   int sens, int mode) {
		// sens 0 passes true (first to last) and mode 1 passes true (copy of values); any other
		// value passes false. A source that is neither a ParcoursSource nor an IWDCollection fails
		// the cast with ClassCastException.
		if (source instanceof ParcoursSource) {
			return ((ParcoursSource) source).createParcours(variable, cle, compteur, filtre, sens == 0, mode == 1);
		}
		return ((IWDCollection) source).createParcours(variable, cle, compteur, filtre, sens == 0, mode == 1);
	}
}
