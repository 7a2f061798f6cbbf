/*
 * Lets the allocation framework create WDWSReponseJNI objects, either fresh or wrapping a given
 * handle.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocator;

class WSReponseAllocator implements Allocator<WDWSReponseJNI> {

	@Override
	public WDWSReponseJNI allocate() {
		return new WDWSReponseJNI();
	}

	@Override
	public WDWSReponseJNI allocateFromHandle(long handle) {
		return new WDWSReponseJNI(handle);
	}

}
