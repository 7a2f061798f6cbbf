/*
 * Presents an XSD entity's child entities as a read-only member array of WDXSDEntiteJNI elements.
 * Its size is read from PROP_MEMBRES on each call.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.MemberArray;

class XSDEntiteMembersElement extends MemberArray
{
	final WDXSDEntiteJNI entite;
	
	@Override
	protected int getMemberCount() {
		return entite.getIntProperty(EWDPropriete.PROP_MEMBRES);
	}

	XSDEntiteMembersElement(WDXSDEntiteJNI node) {
		super(node);
		entite = node;
	}

	@Override
	public int getTypeElement() {
		return 111;
	}

	@Override
	public Class getElementClass() {
		return WDXSDEntiteJNI.class;
	}

	@Override
	protected boolean isModifiable() {
		return false;
	}

}
