/*
 * Presents an XSD entity's attributes as a read-only member array of WDXSDAttributJNI elements.
 * Its size is read from the entity's PROP_MEMBRES property on each call.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.MemberArray;

class XSDAttributMembersElement extends MemberArray
{
	final WDXSDEntiteJNI entite;	
	
	@Override
	protected int getMemberCount() {
		return entite.getIntProperty(EWDPropriete.PROP_MEMBRES);
	}

	XSDAttributMembersElement(WDXSDEntiteJNI node) {
		super(node);
		entite = node;
	}

	@Override
	public Class getElementClass() {
		return WDXSDAttributJNI.class;
	}

	@Override
	public int getTypeElement() {
		return 111;
	}

	@Override
	protected boolean isModifiable() {
		return false;
	}

}
