/*
 * Keyed collection property whose subclasses supply the property id, the native identifier of the
 * owner, the element type and class, and factories for new keys and elements.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Propriété dont la valeur est une collection associative : ses éléments se lisent par clé (getElement), les clés et
 * les éléments neufs viennent de createKey et createElement.
 */
public abstract class KeyedPropertyType extends WDObjet {

	protected abstract int getPropertyId();

	/** Identifiant de l'objet propriétaire dans la bibliothèque native. */
	public abstract long getIdentifiantJNI();

	public abstract WDObjet createElement();

	public abstract WDObjet createKey();

	public abstract Class getElementClass();

	public abstract int getTypeElement();
}
