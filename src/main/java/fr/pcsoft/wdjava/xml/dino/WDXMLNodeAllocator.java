/*
 * Builds WDXMLNoeud objects for the allocation framework, either new or wrapping a given handle.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

class WDXMLNodeAllocator implements Allocator<WDXMLNoeud> {

	@Override
	public WDXMLNoeud create() {
		return new WDXMLNoeud();
	}

	@Override
	public WDXMLNoeud createFromHandle(long identifiant) {
		return new WDXMLNoeud( identifiant);
	}

}
