/*
 * Supplies WDXMLDocument instances through ObjectFactory: create() uses the no-argument
 * constructor and createFromHandle wraps the given handle.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.ObjectFactory;

class WDXMLDocumentFactory implements
		ObjectFactory<WDXMLDocument>
{
	@Override
	public WDXMLDocument create()
	{
		return new WDXMLDocument();
	}

	@Override
	public WDXMLDocument createFromHandle(long iJavaHandle)
	{
		return new WDXMLDocument(iJavaHandle);
	}
}
