/*
 * Lets the allocation framework create WDWSClientJNI objects, either fresh or wrapping a given
 * handle.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocator;

class WSClientAllocator implements Allocator<WDWSClientJNI> {

	@Override
	public WDWSClientJNI allocateFromHandle(long handle) {
		return new WDWSClientJNI(handle);
	}

	@Override
	public WDWSClientJNI allocate() {
		return new WDWSClientJNI();
	}

}
