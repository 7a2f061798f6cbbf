/*
 * Lets the allocation framework create WDWSAddressingJNI objects, either fresh or wrapping an
 * existing handle.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocator;

class WSAddressingAllocator implements Allocator<WDWSAddressingJNI> 
{
	
	@Override
	public WDWSAddressingJNI allocateFromHandle(long handle) {
		return new WDWSAddressingJNI(handle);
	}

	@Override
	public WDWSAddressingJNI allocate() {
		return new WDWSAddressingJNI();
	}

}
