/*
 * Describes a non-extensible indexed property of a WDXMLLecteur whose items are WDXMLAttribut,
 * with its id resolved by the reader from PROP_ATTRIBUT.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.IndexedPropertyType;

class WDXMLLecteurAttributeType extends IndexedPropertyType {
	/**
	 * Held so getIndexedPropertyId can call the reader's resolvePropertyId.
	 */
	final WDXMLLecteur lecteur;

	@Override
	protected boolean isExtensible() {
		return false;
	}

	@Override
	public Class getItemClass() {
		return WDXMLAttribut.class;
	}

	@Override
	protected int getIndexedPropertyId() {
		// Resolved on every call.
		return lecteur.resolvePropertyId(EWDPropriete.PROP_ATTRIBUT);
	}

	WDXMLLecteurAttributeType(WDXMLLecteur lecteur) {
		super(lecteur);
		this.lecteur = lecteur;
	}

	@Override
	public int getTypeElement() {
		return 111;
	}
}
