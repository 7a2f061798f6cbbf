/*
 * Builds WDXMLSignature objects for the allocation framework, either new or wrapping a given
 * handle.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

class WDXMLSignatureAllocator implements Allocator<WDXMLSignature> {

	@Override
	public WDXMLSignature createFromHandle(long identifiant) {
		return new WDXMLSignature(identifiant);
	}

	@Override
	public WDXMLSignature create() {
		return new WDXMLSignature();
	}

}
