/*
 * Builds WDXMLAttribut objects for the ObjectFactory allocation interface, either with the
 * no-argument constructor or around a given handle.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.ObjectFactory;

/**
 * Fabrique d'objets {@link WDXMLAttribut}
 */
class WDXMLAttributFactory implements ObjectFactory<WDXMLAttribut>
{
	@Override
	public WDXMLAttribut createFromHandle(long iJavaHandle) 
	{
		// Passes the long handle unchanged to the WDXMLAttribut constructor.
		return new WDXMLAttribut(iJavaHandle);
	}

	@Override
	public WDXMLAttribut create() 
	{
		return new WDXMLAttribut();
	}
	

}
