/*
 * Supplies a new WDBeaconInfoDetection on each create call; BeaconRegion passes it to
 * WDTableauSimple when it builds the detection array for a callback.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.allocation.ObjectFactory;

class BeaconInfoDetectionFactory implements ObjectFactory<WDBeaconInfoDetection> {
    BeaconInfoDetectionFactory() {
    }

    @Override // fr.pcsoft.wdjava.core.allocation.ObjectFactory
    public WDBeaconInfoDetection create() {
        return new WDBeaconInfoDetection();
    }
}
