/*
 * Gives a WDXPathResultat's attribute as a PropertyCollection of WDXMLAttribut, keyed by the
 * result's PROP_ATTRIBUT id.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.PropertyCollection;

/**
 * Propriété permettant d'accéder à l'attribut associé au résultat XPath 
 */
class WDXPathAttributProperty extends PropertyCollection 
{
	final WDXPathResultat resultat;
	
	/**
	 * Constructeur.
	 */
	WDXPathAttributProperty(WDXPathResultat parent)
	{
		super(parent);
		
		// On éffectue les initialisations
		this.resultat = parent;
	}

	@Override
	protected boolean isSpecialElement()
	{
		return false;
	}

	@Override
	protected int getCollectionPropertyId()
	{
		// The id is resolved by the XPath result, not by a node, even though node attribute
		// collections use the same constant.
		return resultat.getPropertyId(EWDPropriete.PROP_ATTRIBUT);
	}

	@Override
	public int getTypeElement()
	{
		return 111;
	}

	@Override
	public Class getElementClass()
	{
		return WDXMLAttribut.class;
	}
}
