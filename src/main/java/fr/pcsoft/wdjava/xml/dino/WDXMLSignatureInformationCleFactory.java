/*
 * ObjectFactory producing WDXMLSignatureInformationCleX509 objects, the element class of the
 * signature's key-information collection, built either empty or around a handle.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.ObjectFactory;

/**
 * Fabrique d'objets {@link WDXMLSignatureInformationCleX509}
 */
class WDXMLSignatureInformationCleFactory implements ObjectFactory<WDXMLSignatureInformationCleX509>
{
	@Override
	public WDXMLSignatureInformationCleX509 create() 
	{
		return new WDXMLSignatureInformationCleX509();
	}

	@Override
	public WDXMLSignatureInformationCleX509 createFromHandle(long iJavaHandle) 
	{
		return new WDXMLSignatureInformationCleX509(iJavaHandle);
	}
}
