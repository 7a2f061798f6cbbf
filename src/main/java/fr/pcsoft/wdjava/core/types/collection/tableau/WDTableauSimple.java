/*
 * One-dimensional array stored in a list. One-based positions are checked against the list size
 * for get and setElement, while the collection interface reads zero-based positions directly. The
 * allocator builds new elements, both at construction and when traversals or aggregates need a
 * working variable.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.allocation.ObjectFactory;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.ParcoursSource;
import fr.pcsoft.wdjava.core.parcours.iterators.CollectionParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Tableau à une dimension dont l'allocateur crée les éléments. Indices à partir de 1.
 */
public class WDTableauSimple extends WDObjet implements IWDCollection, ParcoursSource {

	/**
	 * Not final, because assigning another array replaces the list.
	 */
	private ArrayList<WDObjet> elements = new ArrayList<WDObjet>();
	private final IWDAllocateur allocateur;

	public WDTableauSimple(int nbDimensions, int[] dimensions, int options, IWDAllocateur allocateur) {
		this.allocateur = allocateur;
		// Only the first dimension is used: dimensions {3} give three elements made by the
		// allocator.
		for (int i = 0; i < dimensions[0]; i++) {
			elements.add(allocateur.creerInstance());
		}
	}

	/** Tableau des éléments de la liste ; la fabrique crée les éléments d'objets de leur type. */
	public WDTableauSimple(List<? extends WDObjet> liste, final ObjectFactory<? extends WDObjet> fabrique) {
		elements.addAll(liste);
		// Allocator adapted from the factory; getClasseWD creates an object on each call just to
		// read its class.
		allocateur = new IWDAllocateur() {
			@Override
			public WDObjet creerInstance() {
				return fabrique.create();
			}

			@Override
			public Class getClasseWD() {
				return fabrique.create().getClass();
			}

			@Override
			public int getTypeWL() {
				return 111;
			}

			@Override
			public boolean isDynamique() {
				return false;
			}
		};
	}

	public void setElement(int indice, WDObjet valeur) {
		elements.set(verifierIndice(indice), valeur);
	}

	@Override
	public WDObjet get(int indice) {
		return elements.get(verifierIndice(indice));
	}

	private int verifierIndice(int indice) {
		if (indice < 1 || indice > elements.size()) {
			// Index 0 or anything above the size raises the error: with 3 elements, index 4 is
			// refused.
			WDErreurManager.raiseError("Indice " + indice + " invalide : le tableau a " + elements.size() + " élément(s).");
		}
		// Index 1 becomes list position 0.
		return indice - 1;
	}

	/** Affectation d'un autre tableau : ce tableau désigne alors les mêmes éléments. */
	@Override
	public void setValeur(WDObjet valeur) {
		final WDTableauSimple source = valeur.checkType(WDTableauSimple.class);
		if (source == null) {
			super.setValeur(valeur);
			return;
		}
		// The new list holds the same element objects. Changing an element through one array shows
		// in the other, but adding to one does not grow the other.
		elements = new ArrayList<WDObjet>(source.elements);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		if (propriete == EWDPropriete.PROP_OCCURRENCE) {
			return new WDEntier4(elements.size());
		}
		return super.getProp(propriete);
	}

	@Override
	public WDObjet getElementByIndice(long indice) {
		// Zero-based with no check, so an out-of-range position throws IndexOutOfBoundsException.
		return elements.get((int) indice);
	}

	@Override
	public long getNbElementTotal() {
		return elements.size();
	}

	@Override
	public WDObjet addElement(WDObjet valeur, int options) {
		// The value itself is stored, not a copy.
		elements.add(valeur);
		// The new count is also the one-based index of the added value.
		return new WDEntier4(elements.size());
	}

	@Override
	public WDObjet createElement() {
		return allocateur.creerInstance();
	}

	@Override
	public String getNomType() {
		return "tableau";
	}

	/** Nouvel élément du type des éléments : variable de parcours des agrégats et type de leur résultat. */
	@Override
	public WDObjet getSourceObjet() {
		return allocateur.creerInstance();
	}

	@Override
	public WDObjet getDefaultObjet() {
		return allocateur.creerInstance();
	}

	@Override
	public IWDParcours createParcours(WDObjet variable, WDObjet cle, WDObjet compteur, WDObjet filtre, boolean ascendant, boolean parValeur) {
		return new CollectionParcours(this, variable, cle, compteur, ascendant, false);
	}
}
