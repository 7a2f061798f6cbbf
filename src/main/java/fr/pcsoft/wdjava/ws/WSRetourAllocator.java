/*
 * Lets the allocation framework create WDWSRetourJNI objects, either fresh or wrapping a given
 * handle.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocator;

class WSRetourAllocator implements Allocator<WDWSRetourJNI> 
{

	@Override
	public WDWSRetourJNI allocateFromHandle(long handle) {
		return new WDWSRetourJNI(handle);
	}

	@Override
	public WDWSRetourJNI allocate() {
		return new WDWSRetourJNI();
	}

}
