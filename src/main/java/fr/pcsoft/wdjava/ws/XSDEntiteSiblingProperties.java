/*
 * Exposes a read-only property collection of XSD entities over one entity. Its element count is
 * read from the entity's PROP_FRERE property each time it is asked.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.PropertyCollection;

class XSDEntiteSiblingProperties extends PropertyCollection {

	final WDXSDEntiteJNI m_entite;

	@Override
	public Class getElementClass() {
		return WDXSDEntiteJNI.class;
	}

	@Override
	protected int getElementCount() {
		return m_entite.getIntProperty(EWDPropriete.PROP_FRERE);
	}

	@Override
	public int getTypeElement() {
		return 111;
	}

	@Override
	protected boolean isEditable() {
		return false;
	}

	XSDEntiteSiblingProperties(WDXSDEntiteJNI _entite) {
		super(_entite);
		m_entite = _entite;
	}
}
