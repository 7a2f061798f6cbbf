/*
 * Base for collections. Subclasses supply storage, editing and traversal through the abstract
 * methods. This class maps one-based indices onto the zero-based getElementByIndice, answers the
 * Occurrence property from getNbElementTotal, and gives aggregates a fresh element from
 * createElement as their working variable.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.ParcoursSource;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Collection d'éléments d'un même type, lus par position : elle se parcourt (POUR TOUT, filtres,
 * agrégats), donne son nombre d'éléments (Occurrence) et ses éléments par indice à partir de 1.
 */
public abstract class WDCollectionBase extends WDObjet implements IWDCollection, ParcoursSource {

	/** Applique les modifications en attente. */
	public abstract void commitPending();

	/** Supprime l'élément de l'indice donné (à partir de 1) ; le nombre d'éléments supprimés. */
	public abstract int removeElement(WDObjet indice);

	/**
	 * Insère la valeur à l'indice donné (à partir de 1).
	 * 
	 * @param options bit 1 : insérer l'objet lui-même, sinon une copie.
	 */
	public abstract void insertElement(WDObjet valeur, WDObjet indice, int options);

	public abstract WDObjet getElementByKey(String cle, boolean modeGet);

	public abstract void swapElements(int indice1, int indice2);

	public abstract void moveElement(int origine, int destination);

	public abstract int insertValues(int indice, WDObjet[] valeurs);

	public abstract void shuffle();

	public abstract void reverse();

	public abstract void applyProcedure(int options, ProcedureRef procedure);

	public abstract int searchWithProcedure(ProcedureRef procedure, int debut, int depuisLaFin, WDObjet[] parametres);

	public abstract Class getElementClass();

	public abstract boolean isEnumerable();

	/** Code du type des éléments (getTypeVar des éléments). */
	public abstract int getTypeElement();

	/**
	 * Declared abstract again so every collection must supply its own traversal instead of the
	 * interface's positional default.
	 */
	@Override
	public abstract IWDParcours createParcours(WDObjet variable, WDObjet cle, WDObjet compteur, WDObjet filtre, boolean ascendant,
	                                           boolean parValeur);

	@Override
	public WDObjet get(int indice) {
		// Index 1 reads element 0. The error is raised only when getElementByIndice returns null,
		// so a subclass that throws for a bad position skips this message.
		final WDObjet element = getElementByIndice(indice - 1);
		if (element == null) {
			// For example, index 5 on a three-element collection reports 3 elements.
			WDErreurManager.raiseError("Indice " + indice + " invalide : la collection a " + getNbElementTotal() + " élément(s).");
		}
		return element;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		if (propriete == EWDPropriete.PROP_OCCURRENCE) {
			return new WDEntier4(getNbElementTotal());
		}
		return super.getProp(propriete);
	}

	/** Variable du type des éléments : variable de parcours des agrégats et type de leur résultat. */
	@Override
	public WDObjet getSourceObjet() {
		// Each call creates a new element, so callers never share one.
		return createElement();
	}

	@Override
	public WDObjet getDefaultObjet() {
		return createElement();
	}
}
