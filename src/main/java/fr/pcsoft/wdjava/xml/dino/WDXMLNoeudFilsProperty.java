/*
 * Exposes a node's child nodes through PROP_NOEUDFILS as a PropertyCollection of WDXMLNoeud
 * elements, with the parent node kept to resolve that property id.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.PropertyCollection;

class WDXMLNoeudFilsProperty	extends PropertyCollection 
{
	final WDXMLNoeud noeud;
	
	/**
	 * Constructeur.
	 */
	WDXMLNoeudFilsProperty(WDXMLNoeud noeudParent)
	{
		super(noeudParent);
		// On éffectue les initialisations
		this.noeud = noeudParent;
	}
	
	@Override
	protected boolean isSpecialElement()
	{
		return false;
	}

	@Override
	public int getTypeElement() 
	{
		// The same element type code 111 as the other collection classes beside it.
		return 111;
	}

	@Override
	public Class getElementClass() 
	{
		return WDXMLNoeud.class;
	}

	@Override
	protected int getCollectionPropertyId() 
	{
		return noeud.getPropertyId(EWDPropriete.PROP_NOEUDFILS);
	}

}
