/*
 * Allocation-framework factory that returns a new, empty WDBeaconGroupe on each create call.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.allocation.ObjectFactory;

class BeaconGroupeFactory implements ObjectFactory<WDBeaconGroupe> {
    BeaconGroupeFactory() {
    }

    @Override // fr.pcsoft.wdjava.core.allocation.ObjectFactory
    public WDBeaconGroupe create() {
        return new WDBeaconGroupe();
    }
}
