/*
 * Creates parameter wrapper objects for the allocator, either empty or bound to an existing native
 * handle address.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocator;

class WDWSParametreAllocator implements Allocator<WDWSParametreJNI> {

	@Override
	public WDWSParametreJNI allocate() {
		return new WDWSParametreJNI();
	}

	@Override
	public WDWSParametreJNI allocateFromHandle(long _lAdresse) {
		return new WDWSParametreJNI(_lAdresse);
	}

}
