/*
 * Exposes a signature reference's transformations, under PROP_TRANSFORMATION, which is case 3 in
 * the reference ordinals table, as a PropertyCollection.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.PropertyCollection;

class WDXMLSignatureReferenceTransformationProperty	extends PropertyCollection 
{
	final WDXMLSignatureReference reference;
	
	/**
	 * Constructeur.
	 */
	WDXMLSignatureReferenceTransformationProperty(WDXMLSignatureReference referenceParent)
	{
		super(referenceParent);
		// On éffectue les initialisations
		this.reference = referenceParent;
	}
	
	@Override
	protected boolean isSpecialElement()
	{
		return false;
	}

	@Override
	public int getTypeElement() 
	{
		return 111;
	}

	@Override
	public Class getElementClass() 
	{
		// Uses the base WDObjet class as the element class rather than a specific XML wrapper
		// type.
		return WDObjet.class;
	}

	@Override
	protected int getCollectionPropertyId() 
	{
		return reference.getPropertyId(EWDPropriete.PROP_TRANSFORMATION);
	}

}
