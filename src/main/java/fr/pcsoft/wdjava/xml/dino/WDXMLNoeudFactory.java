/*
 * ObjectFactory for WDXMLNoeud: create() calls the no-argument constructor and createFromHandle
 * passes the handle on.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.ObjectFactory;

class WDXMLNoeudFactory	implements ObjectFactory<WDXMLNoeud>
{
	@Override
	public WDXMLNoeud create() 
	{
		return new WDXMLNoeud();
	}

	@Override
	public WDXMLNoeud createFromHandle(long iJavaHandle) 
	{
		return new WDXMLNoeud(iJavaHandle);
	}
	
}
