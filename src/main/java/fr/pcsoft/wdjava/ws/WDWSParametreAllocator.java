package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.IAllocator;

class WDWSParametreAllocator implements IAllocator<WDWSParametreJNI> {

	@Override
	public WDWSParametreJNI allocate() {
		return new WDWSParametreJNI();
	}

	@Override
	public WDWSParametreJNI wrap(long _lAdresse) {
		return new WDWSParametreJNI(_lAdresse);
	}

}
