/*
 * Lets the allocation framework create WDWSSecurityJNI objects, either fresh or wrapping an
 * existing handle.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocator;

class WSSecurityAllocator implements Allocator<WDWSSecurityJNI> {

	@Override
	public WDWSSecurityJNI allocateFromHandle(long handle) {
		return new WDWSSecurityJNI(handle);
	}

	@Override
	public WDWSSecurityJNI allocate() {
		return new WDWSSecurityJNI();
	}

}
