/*
 * The binder through which a client bound in the same process reaches the beacon detection service
 * object; BeaconServiceConnection casts it and calls getService. The constructor that takes an
 * access tag only forwards to the private one.
 */
package fr.pcsoft.wdjava.beacon;

import android.os.Binder;

final class BeaconServiceBinder extends Binder {
    private final WDBeaconManager.BeaconDetectionService service;

    /* synthetic */ BeaconServiceBinder(WDBeaconManager.BeaconDetectionService beaconDetectionService, ConstructorAccessTag accessTag) {
        this(beaconDetectionService);
    }

    private BeaconServiceBinder(WDBeaconManager.BeaconDetectionService beaconDetectionService) {
        this.service = beaconDetectionService;
    }

    public WDBeaconManager.BeaconDetectionService getService() {
        return this.service;
    }
}
