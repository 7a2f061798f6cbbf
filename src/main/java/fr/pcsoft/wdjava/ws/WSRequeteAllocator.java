/*
 * Lets the allocation framework create WDWSRequeteJNI objects, either fresh or wrapping a given
 * handle.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocator;

class WSRequeteAllocator implements Allocator<WDWSRequeteJNI>
{

	@Override
	public WDWSRequeteJNI allocate() {
		return new WDWSRequeteJNI();
	}

	@Override
	public WDWSRequeteJNI allocateFromHandle(long handle) {
		return new WDWSRequeteJNI(handle);
	}

}
