/*
 * Arms a wake-up alarm while the application is not active; the alarm later sends a broadcast to
 * the altbeacon startup receiver. The task holds the detection service so it can reach the system
 * alarm service. It looks that service up by a name that is computed once when the class loads and
 * shared by every instance.
 */
package fr.pcsoft.wdjava.beacon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.ApplicationTask;

import org.altbeacon.beacon.startup.StartupBroadcastReceiver;

class AlarmStartupScheduler extends ApplicationTask {
    /**
     * Computed once, at class load, by XORing characters with a cycling key. It is the name passed
     * to getSystemService, so the cast to AlarmManager depends on it.
     */
    private static final String serviceName = decryptChars(prepareChars(""));
    private final WDBeaconManager.BeaconDetectionService service;

    AlarmStartupScheduler(WDBeaconManager.BeaconDetectionService beaconDetectionService) {
        this.service = beaconDetectionService;
    }

    @Override // fr.pcsoft.wdjava.core.application.ApplicationTask
    public void run() {
        // When the application is not active, wake the startup receiver again in five minutes
        if (!AppContext.getInstance().isActive()) {
            Context context = AppContext.getInstance().getContext();
            ((AlarmManager) this.service.getSystemService(serviceName)).set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 300000, PendingIntent.getBroadcast(context, 0, new Intent(context, StartupBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Only a one-character input is XORed with 'Y'; an empty or longer array is returned
     * unchanged.
     */
    private static char[] prepareChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ 'Y');
        }
        return charArray;
    }

    /**
     * XORs each character in place with a key picked by index mod 5: '.', 'i', 'W', 'y', then 'Y'
     * for remainder 4. For example, index 7 gives remainder 2 and uses 'W'. The result is
     * interned.
     */
    private static String decryptChars(char[] cArr) {
        int length = cArr.length;
        for (int i2 = 0; length > i2; i2++) {
            char c2 = cArr[i2];
            int i3 = i2 % 5;
            char c3 = 'Y';
            if (i3 == 0) {
                c3 = '.';
            } else if (i3 == 1) {
                c3 = 'i';
            } else if (i3 == 2) {
                c3 = 'W';
            } else if (i3 == 3) {
                c3 = 'y';
            }
            cArr[i2] = (char) (c2 ^ c3);
        }
        return new String(cArr).intern();
    }
}
