/*
 * Reports battery and power state and controls whether windows may go to standby (veille)
 * depending on the power source. The battery level and plug state are read from the sticky battery
 * broadcast that registerReceiver returns when given a null receiver. setVeilleActive updates two
 * static flags. It then applies whichever flag matches the current charging state to every window
 * through applyVeille. A single static receiver stays registered only while the two flags differ.
 */
package fr.pcsoft.wdjava.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.PowerManager;

import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.Iterator;

public class DisplayState {
   /**
    * Constants grouped by use: pMode values for openBatterySettings, flag bits for
    * setVeilleActive, and public charging-state codes.
    */
   private static final int OPTIMIZATION_ACTIVE = 1;
   private static final int STATE_UNKNOWN = 0;
   private static final int SETTINGS_OPTIMIZATION_LIST = 0;
   public static final int STATE_DISCHARGING = 1;
   public static final int STATE_NOT_CHARGING = 4;
   private static final int FLAG_CHARGING = 2;
   public static final int STATE_CHARGING = 2;
   private static final int SETTINGS_REQUEST = 1;
   public static final int STATE_FULL = 3;
   private static final int FLAG_BATTERY = 1;

   private static final String[] strings = {
      decode(toChars("")),// 0
      decode(toChars("")),// 1
      decode(toChars("")),// 2
      decode(toChars("")),// 3
      decode(toChars("")),// 4
      decode(toChars("")),// 5
      decode(toChars("")), // 6
      decode(toChars("")), // 7
      decode(toChars("")), // 8
      decode(toChars("")), // 9
      decode(toChars(""))// 10
   };

   // Mise en veille appliquée lorsque l'appareil est en charge
   static boolean veilleWhenCharging = true;
   // Mise en veille appliquée lorsque l'appareil est sur batterie
   static boolean veilleOnBattery = true;

   /**
    * Non-null only while registered, which stops the same receiver from being registered twice.
    */
   private static BroadcastReceiver screenReceiver = null;

   /**
    * pMode 0 opens the battery optimization list. pMode 1 opens a request screen whose data URI is
    * a prefix followed by this package name. Any other value raises an error through
    * WDErreurManager.
    */
   public static void openBatterySettings(int pMode) {
      final Intent intent = new Intent();
      final Context context = ActivityTracker.getCurrentContext();
      final String packageName = context.getPackageName();
      if (pMode == SETTINGS_OPTIMIZATION_LIST) {
         intent.setAction(strings[6]);
      } else if (pMode == SETTINGS_REQUEST) {
         intent.setAction(strings[9]);
         intent.setData(Uri.parse(strings[8] + packageName));
      } else {
         WDErreurManager.raiseError(LocalizedResources.getFormattedText(strings[7], new String[0]));
      }
      ActivityTracker.startActivity(intent, context);
   }

   /**
    * Returns 0 when the package is exempt from battery optimizations and OPTIMIZATION_ACTIVE (1)
    * otherwise.
    */
   public static int getBatteryOptimizationState() {
      final Context context = AppContext.getInstance().getContext();
      final String packageName = context.getPackageName();
      if (((PowerManager) context.getSystemService(strings[10])).isIgnoringBatteryOptimizations(packageName)) {
         return 0;
      }
      return OPTIMIZATION_ACTIVE;
   }

   /**
    * With a null receiver, registerReceiver only returns the last sticky broadcast and registers
    * nothing. The extra defaults to -1, so a missing value gives false.
    */
   public static final boolean isPowerConnected() {
      return AppContext.getInstance().getContext().registerReceiver(null, new IntentFilter(strings[0]))
         .getIntExtra(strings[1], -1) == 1;
   }

   /**
    * From Marshmallow on, BatteryManager.isCharging answers directly, returning false if the
    * service is missing. Older versions read the sticky battery broadcast instead.
    */
   public static boolean isCharging(Context pContext) {
      if (PlatformUtils.isAtLeast(AndroidVersion.MARSHMALLOW)) {
         final BatteryManager batteryManager = pContext.getSystemService(BatteryManager.class);
         return batteryManager != null ? batteryManager.isCharging() : false;
      }
      final Intent intent = pContext.registerReceiver(null, new IntentFilter(strings[1 - 1]));
      final int extra = intent.getIntExtra(strings[1], -1);
      // Trace: an extra of 2 is read again, gives 2, passes both checks and returns true.
      // Otherwise only 1 counts, so a missing extra (-1) returns false.
      if (extra == 2) {
         final int extraWithDefault = intent.getIntExtra(strings[1], 1);
         return extraWithDefault != 3 && extraWithDefault != 4;
      }
      return extra == 1;
   }

   /**
    * pFlags is a bit set. FLAG_CHARGING (2) updates the charging flag and FLAG_BATTERY (1) the
    * battery flag, so 3 updates both. 0 changes neither flag but still reapplies the current
    * setting and rechecks the receiver.
    */
   public static final void setVeilleActive(boolean pActive, int pFlags) {
      if ((pFlags & FLAG_CHARGING) > 0) {
         veilleWhenCharging = pActive;
      }
      if ((pFlags & FLAG_BATTERY) > 0) {
         veilleOnBattery = pActive;
      }
      final Context context = AppContext.getInstance().getContext();
      // Only the flag for the current power source takes effect now.
      applyVeille(isCharging(context) ? veilleWhenCharging : veilleOnBattery);
      // Le receiver n'est utile que si la mise en veille dépend de l'alimentation
      if (veilleWhenCharging != veilleOnBattery) {
         registerScreenReceiver(context);
      } else {
         unregisterScreenReceiver(context);
      }
   }

   /**
    * One receiver instance is registered for two filters, and the single unregisterReceiver call
    * in unregisterScreenReceiver removes it from both.
    */
   private static final void registerScreenReceiver(Context pContext) {
      if (null == DisplayState.screenReceiver) {
         DisplayState.screenReceiver = new ActionReceiver();
         // Enregistrement du BroadCastReceiver
         pContext.registerReceiver(DisplayState.screenReceiver, new IntentFilter(strings[4]));
         pContext.registerReceiver(DisplayState.screenReceiver, new IntentFilter(strings[5]));
      }
   }

   private static final void unregisterScreenReceiver(Context pContext) {
      if(null != DisplayState.screenReceiver) {
         pContext.unregisterReceiver(DisplayState.screenReceiver);
         DisplayState.screenReceiver = null;
      }
   }

   /**
    * Does nothing when the application already has the requested state. Otherwise each open window
    * is updated first, then the application-level state, so they agree afterwards.
    */
   static final void applyVeille(boolean pActive) {
      final AppContext app = AppContext.getInstance();
      if (pActive != app.isVeilleActive()) {
         final Iterator<WDFenetre> iterator = app.getWindowIterator();
         while (iterator.hasNext()) {
            iterator.next().setVeilleActive(pActive);
         }
         app.setVeilleActive(pActive);
      }
   }

   /**
    * Returns the percentage rounded up from the current and total extras: 37 of 150 gives 24.67,
    * which becomes 25. A negative current or a non-positive total, including the -1 default for a
    * missing extra, throws DeviceException.
    */
   public final static int getBatteryLevel() throws DeviceException {
      final Intent intent = AppContext.getInstance().getContext().registerReceiver(null, new IntentFilter(strings[0]));
      final int current = intent.getIntExtra(strings[3], -1);
      final int total = intent.getIntExtra(strings[2], -1);

      if (current >= 0 && total > 0) {
         return (int)Math.ceil((current / (float)total) * 100);
      }
      throw new DeviceException("");
   }

   /**
    * Same scheme as BiometricResult.decode, but with its own five keys cycling by index modulo 5;
    * the result is interned.
    */
   private static final String decode(char[] pChars) {
      final int len = pChars.length;
      char key;
      char type;
      for(int i=0; len>i; i++) {
         type = pChars[i];
         key = switch (i % 5) {
            case 0 -> 0x08;
            case 1 -> 0x2B;
            case 2 -> 0x36;
            case 3 -> 0x2c;
            default -> 0x5d;
         };
         pChars[i] = (char)(type ^ key);
      }
      return new String(pChars).intern();
   }

   /**
    * Only a single-character string gets an extra XOR; other strings are returned as they are.
    */
   private static final char[] toChars(String pStr) {
      final char[] str = pStr.toCharArray();
      if(str.length == 1) {
         str[0] ^= 0x5d;
      }
      return str;
   }

}
