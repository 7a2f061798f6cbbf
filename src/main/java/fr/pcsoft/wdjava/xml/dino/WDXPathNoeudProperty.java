/*
 * Exposes the node of a WDXPathResultat as a PropertyCollection of WDXMLNoeud, using the result's
 * PROP_NOEUD id.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.PropertyCollection;

class WDXPathNoeudProperty	extends PropertyCollection 
{
	/**
	 * XPath result also passed to super; getCollectionPropertyId reads the id from it.
	 */
	final WDXPathResultat resultat;
	
	/**
	 * Constructeur.
	 */
	WDXPathNoeudProperty(WDXPathResultat resultatParent)
	{
		super(resultatParent);
		// On éffectue les initialisations
		this.resultat = resultatParent;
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
		return WDXMLNoeud.class;
	}

	@Override
	protected int getCollectionPropertyId() 
	{
		return resultat.getPropertyId(EWDPropriete.PROP_NOEUD);
	}

}
