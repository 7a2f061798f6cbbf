/*
 * Lets the allocation framework create WDXSDEntiteJNI objects, either fresh or wrapping a given
 * handle.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocator;

class XSDEntiteAllocator implements Allocator<WDXSDEntiteJNI> {

	@Override
	public WDXSDEntiteJNI allocate() {
		return new WDXSDEntiteJNI();
	}

	@Override
	public WDXSDEntiteJNI allocateFromHandle(long handle) {
		return new WDXSDEntiteJNI(handle);
	}

}
