/*
 * Presents a WDXMLNoeud's attributes as a PropertyCollection of WDXMLAttribut elements, bound to
 * the node's PROP_ATTRIBUT property id.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.PropertyCollection;

/**
 * Propriété réprésentant l'attribut d'un noeud XML.
 */
class WDXMLNoeudAttributProperty extends PropertyCollection
{
	/**
	 * Owning node, also passed to super, queried for the property id.
	 */
	final WDXMLNoeud noeud;
	
	/**
	 * Constructeur.
	 */
	WDXMLNoeudAttributProperty(WDXMLNoeud parent)
	{
		super(parent);

		// On éffectue les initialisations
		this.noeud = parent;
	}

	@Override
	protected boolean isSpecialElement()
	{
		return false;
	}

	@Override
	protected int getCollectionPropertyId()
	{
		// The id is asked of the owning node on every call rather than stored in this collection.
		return noeud.getPropertyId(EWDPropriete.PROP_ATTRIBUT);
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
