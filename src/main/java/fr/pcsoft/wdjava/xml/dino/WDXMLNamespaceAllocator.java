/*
 * Builds WDXMLNamespace objects for the allocation framework, either new or wrapping a given
 * handle.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

class WDXMLNamespaceAllocator implements Allocator<WDXMLNamespace> {

	@Override
	public WDXMLNamespace createFromHandle(long identifiant) {
		return new WDXMLNamespace( identifiant);
	}

	@Override
	public WDXMLNamespace create() {
		return new WDXMLNamespace();
	}

}
