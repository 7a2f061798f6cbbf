/*
 * Collection property reached under an indexed property name. Subclasses give the property id and
 * the item class, which become fixed as the collection id and element class, and the collection is
 * never a special element.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * {@link PropertyCollection} sous les noms des propriétés indicées (..NoeudRacine, ...).
 */
public abstract class IndexedPropertyType extends PropertyCollection {

	protected IndexedPropertyType(WDObjet owner) {
		super(owner);
	}

	/** Vrai si des éléments peuvent s'ajouter à la collection. */
	protected abstract boolean isExtensible();

	public abstract Class getItemClass();

	protected abstract int getIndexedPropertyId();

	@Override
	protected final boolean isSpecialElement() {
		return false;
	}

	@Override
	protected final int getCollectionPropertyId() {
		return getIndexedPropertyId();
	}

	@Override
	public final Class getElementClass() {
		return getItemClass();
	}
}
