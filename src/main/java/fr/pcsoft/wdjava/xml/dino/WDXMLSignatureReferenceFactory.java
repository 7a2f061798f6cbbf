/*
 * Creates WDXMLSignatureReference objects for the allocation layer, the element type of the
 * signature's reference collection; createFromHandle passes the handle on unchanged.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.ObjectFactory;

/**
 * Fabrique d'objets {@link WDXMLSignatureReference}
 */
class WDXMLSignatureReferenceFactory implements ObjectFactory<WDXMLSignatureReference>
{
	@Override
	public WDXMLSignatureReference createFromHandle(long iJavaHandle) 
	{
		return new WDXMLSignatureReference(iJavaHandle);
	}

	@Override
	public WDXMLSignatureReference create() 
	{
		return new WDXMLSignatureReference();
	}
	

}
