/*
 * Declares the collection contract for XSD entities whose contents are a sequence of child
 * elements. It adds array-style operations to the XSD entity, and concrete subclasses either
 * implement them or reject them. The catalogue and element type node go straight to the entity
 * constructor, so a subclass is first built as an entity of that type and then layers its
 * collection behaviour on top.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.message.Catalog;
import fr.pcsoft.wdjava.ws.message.value.NamedNode;

abstract class WSCollectionEntite extends WDWSEntiteXSD implements IWDCollection {

	WSCollectionEntite(Catalog _catalogue, NamedNode _typeElement) {
		super(_catalogue, _typeElement);
	}


	/**
	 * Replaces the current elements with those of the given collection; how an empty source is
	 * handled is left to each implementation.
	 */
	public abstract void setElements(IWDCollection _collection);

	// Fonctions de tableau sur les éléments (celles que la collection ne permet pas lèvent une erreur)
	public abstract Class getElementClass();

	public abstract int getTypeElement();

	public abstract void invert();

	public abstract WDObjet getElementByName(String nom, boolean modeGet);

	public abstract int find(WDObjet valeur);

	public abstract void removeElement(WDObjet indice);

	public abstract void swap(int indice1, int indice2);

	public abstract void insert(WDObjet indice, WDObjet... valeurs);

	/** ..Occurrence de la collection. */
	public abstract WDEntier4 getOccurrence();

	public abstract void deleteAll();

	public abstract boolean isDynamic();

	public abstract void shuffle();

	public abstract void move(int origine, int destination);

	public abstract int addLine(WDObjet... valeurs);

	public abstract void modify(WDObjet valeur, WDObjet indice, int options);

	public abstract void sortWithProcedure(int options, ProcedureRef procedure);

	public abstract int search(ProcedureRef procedure, int debut, int depuisLaFin, WDObjet[] parametres);

	public abstract WDObjet createIndexValue();

	public abstract int seekByMembers(int options, WDObjet[] membres);

}
