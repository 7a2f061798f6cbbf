/*
 * Supplies a new WDRepetition on each call to create.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.allocation.Allocator;

class RepetitionAllocator implements Allocator<WDRepetition> {
	@Override
	public WDRepetition create() {
		return new WDRepetition();
	}
}
