/*
 * Exposes a WDXMLLecteur's declared namespaces as a PropertyCollection whose elements are
 * WDXMLNamespace objects.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.PropertyCollection;

class WDXMLLecteurNamespaceProperty extends PropertyCollection 
{
	/**
	 * The reader also handed to super, kept so the collection's property id can be resolved from
	 * it.
	 */
	final WDXMLLecteur lecteur;
	
	/**
	 * Constructeur.
	 */
	WDXMLLecteurNamespaceProperty(WDXMLLecteur lecteurParent)
	{
		super(lecteurParent);
		// On éffectue les initialisations
		this.lecteur = lecteurParent;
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
		return WDXMLNamespace.class;
	}

	@Override
	protected int getCollectionPropertyId() 
	{
		// The id is read from the reader for PROP_NAMESPACEDECLARE, the same constant the
		// node-side namespace collection uses.
		return lecteur.getPropertyId(EWDPropriete.PROP_NAMESPACEDECLARE);
	}

}
