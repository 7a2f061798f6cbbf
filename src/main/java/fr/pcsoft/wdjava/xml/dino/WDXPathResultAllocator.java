/*
 * Builds WDXPathResultat objects for the allocation framework, either new or wrapping a given
 * handle.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

class WDXPathResultAllocator implements Allocator<WDXPathResultat> {

	@Override
	public WDXPathResultat createFromHandle(long identifiant) {
		return new WDXPathResultat(identifiant);
	}

	@Override
	public WDXPathResultat create() {
		return new WDXPathResultat();
	}

}
