/*
 * Collection of the members of an object: subclasses give the count and whether members can be
 * edited, while the owner supplies the elements under the PROP_MEMBRES ordinal as property id.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * {@link PropertyCollection} des membres d'un objet (..Membres) : l'objet les donne sous l'identifiant de la propriété
 * ..Membres.
 */
public abstract class MemberArray extends PropertyCollection {

	protected MemberArray(WDObjet owner) {
		super(owner);
	}

	protected abstract int getMemberCount();

	protected abstract boolean isModifiable();

	@Override
	protected final int getElementCount() {
		return getMemberCount();
	}

	@Override
	protected final boolean isEditable() {
		return isModifiable();
	}

	@Override
	protected final int getCollectionPropertyId() {
		return EWDPropriete.PROP_MEMBRES.ordinal();
	}
}
