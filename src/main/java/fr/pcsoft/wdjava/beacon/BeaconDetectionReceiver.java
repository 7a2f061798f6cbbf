/*
 * Carries a region enter or exit event through a broadcast. createIntent packs a region id and an
 * event code into an intent, and a receiver bound to the detection service turns that intent back
 * into a call to service.onRegionEvent. The region is looked up in the shared
 * WDBeaconManager.regions map while that map's lock is held. The receiver unregisters itself after
 * handling a delivery.
 */
package fr.pcsoft.wdjava.beacon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.utils.StringUtils;

class BeaconDetectionReceiver extends BroadcastReceiver {
    /**
     * Index 1 is the extra key for the region id and index 0 the key for the event code;
     * createIntent and onReceive must use the same indexes.
     */
    private static final String[] extraKeys = {decryptChars(prepareChars("")), decryptChars(prepareChars(""))};
    private final WDBeaconManager.BeaconDetectionService service;

    BeaconDetectionReceiver(WDBeaconManager.BeaconDetectionService service) {
        this.service = service;
    }

    /** Diffusion de l'entrée (0) ou de la sortie (1) de la région, avec les extras que onReceive lit. */
    static Intent createIntent(String action, String regionId, int event) {
        return new Intent(action).putExtra(extraKeys[1], regionId).putExtra(extraKeys[0], event);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String regionId = intent.getStringExtra(extraKeys[1]);
            // A missing event code reads as -1, which the event >= 0 test below rejects.
            int event = intent.getIntExtra(extraKeys[0], -1);
            if (!StringUtils.isEmpty(regionId) && WDBeaconManager.regions != null) {
                // Synchronizing on the map keeps the lookup and the service callback exclusive
                // with any other code that locks the same map.
                synchronized (WDBeaconManager.regions) {
                    BeaconRegion beaconRegion = WDBeaconManager.regions.get(regionId);
                    if (beaconRegion != null && event >= 0) {
                        this.service.onRegionEvent(beaconRegion, event);
                    }
                }
            }
        } finally {
            // This runs in finally, so the receiver is removed even when the region is unknown,
            // the extras are missing or the callback throws.
            context.unregisterReceiver(this);
        }
    }

    /**
     * Only a one-character input is XORed with 'a'; any other length is returned unchanged.
     */
    private static char[] prepareChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ 'a');
        }
        return charArray;
    }

    /**
     * XORs each character in place with a key picked by index mod 5: 20, 115, 16, '2', then 'a'
     * for remainder 4. The result is interned.
     */
    private static String decryptChars(char[] cArr) {
        int length = cArr.length;
        for (int i2 = 0; length > i2; i2++) {
            char c2 = cArr[i2];
            int i3 = i2 % 5;
            char c3 = 'a';
            if (i3 == 0) {
                c3 = 20;
            } else if (i3 == 1) {
                c3 = 115;
            } else if (i3 == 2) {
                c3 = 16;
            } else if (i3 == 3) {
                c3 = '2';
            }
            cArr[i2] = (char) (c2 ^ c3);
        }
        return new String(cArr).intern();
    }
}
