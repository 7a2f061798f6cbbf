/*
 * Lets the allocation framework create WDXSDAttributJNI objects, either fresh or wrapping an
 * existing handle.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocator;

class XSDAttributAllocator implements Allocator<WDXSDAttributJNI> 
{

	@Override
	public WDXSDAttributJNI allocate() {
		return new WDXSDAttributJNI();
	}

	@Override
	public WDXSDAttributJNI allocateFromHandle(long handle) {
		return new WDXSDAttributJNI(handle);
	}

}
