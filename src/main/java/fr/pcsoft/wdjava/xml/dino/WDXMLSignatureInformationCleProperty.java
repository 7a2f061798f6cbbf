/*
 * Exposes a WDXMLSignature's key information under PROP_INFORMATIONCLE as a collection of
 * WDXMLSignatureInformationCleX509 elements.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.PropertyCollection;

class WDXMLSignatureInformationCleProperty	extends PropertyCollection 
{
	final WDXMLSignature signature;
	
	/**
	 * Constructeur.
	 */
	WDXMLSignatureInformationCleProperty(WDXMLSignature signatureParent)
	{
		super(signatureParent);
		// On éffectue les initialisations
		this.signature = signatureParent;
	}
	
	@Override
	protected boolean isSpecialElement()
	{
		// Returns true, unlike each sibling collection, so PropertyCollection sees its elements as
		// special.
		return true;
	}

	@Override
	public int getTypeElement() 
	{
		return 111;
	}

	@Override
	public Class getElementClass() 
	{
		return WDXMLSignatureInformationCleX509.class;
	}

	@Override
	protected int getCollectionPropertyId() 
	{
		return signature.getPropertyId(EWDPropriete.PROP_INFORMATIONCLE);
	}

}
