/*
 * Exposes the parts of a web-service response as a read-only property collection of XSD entities.
 * Its element count is read through PROP_PARTIEREPONSE on the response each time it is asked.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.PropertyCollection;

class WSReponsePartieProperties extends PropertyCollection {

	final WDWSReponseJNI reponse;
	
	@Override
	public Class getElementClass() {
		return WDXSDEntiteJNI.class;
	}

	@Override
	protected int getElementCount() {
		return reponse.getIntProperty(EWDPropriete.PROP_PARTIEREPONSE);
	}

	@Override
	public int getTypeElement() {
		return 111;
	}

	@Override
	protected boolean isEditable() {
		return false;
	}

	WSReponsePartieProperties(WDWSReponseJNI _reponse) {
		super(_reponse);
		reponse = _reponse;
	}

	
}
