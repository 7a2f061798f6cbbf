/*
 * Starts a biometric prompt on the current activity and sends its outcome to one pending callback.
 * authenticate stores the callback in the shared static pendingCallback and refuses a second call
 * while one is pending. It builds a BiometricPrompt titled with the application display name, or
 * the plain name if there is none. notifyResult posts a result code and a detail text to the UI
 * thread for the pending callback, and it does not clear the field itself.
 */
package fr.pcsoft.wdjava.device;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

public class BiometricResult {
   /**
    * Result codes passed through notifyResult to the callback.
    */
   private static final int CODE_OK          = 0;
   private static final int CODE_BUSY        = 1; // Appel déjà en cours
   private static final int CODE_NO_ACTIVITY = 2;
   private static final int CODE_CANCEL      = 3;

   private static final String[] strings = {
      decode(toChars("")), // 0
      decode(toChars("")), // 1
      decode(toChars(""))// 2
   };

   /**
    * Non-null while an authentication is under way; any new request is refused until it goes back
    * to null.
    */
   static WDCallback pendingCallback = null ;

   /**
    * Synchronized on the class, so the check and the set of pendingCallback cannot interleave
    * between two callers.
    */
   public static synchronized void authenticate(ProcedureRef pCallback, String pTitle, String pTextButton) {
      if (null != pendingCallback) {
         notifyResult(CODE_BUSY, LocalizedResources.getFormattedText(strings[0], new String[0]));
         return;
      }
      // Set before the activity check so that notifyResult below can still reach this callback,
      // which is then cleared.
      pendingCallback = WDCallback.create(pCallback, -1, true);
      final Activity activity = ActivityTracker.getCurrentActivity();
      Debug.assertInstanceOf(activity, AppCompatActivity.class, strings[2]);
      if (!(activity instanceof AppCompatActivity)) {
         notifyResult(CODE_BUSY, LocalizedResources.getFormattedText(strings[1], new String[0]));
         pendingCallback = null;
         return;
      }
      final AppContext context = AppContext.getInstance();
      String title = context.getDisplayName();
      if (null == title) {
         title = context.getName();
      }
      // The prompt callback is run on the activity's main executor.
      final BiometricPrompt prompt = new BiometricPrompt((AppCompatActivity) activity, ContextCompat.getMainExecutor(activity), new BiometricCallback());
      prompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
         .setTitle(title)
         .setSubtitle(pTitle)
         .setNegativeButtonText(pTextButton)
         .build()
      );
   }

   static void notifyResult(int pResult, String pDetail) {
      // Read once into a local so the null check and the post act on the same callback even if the
      // field changes meanwhile.
      final WDCallback tmp = pendingCallback;
      if (null != tmp) {
         UiThread.post(new StateCallbackTask(tmp, pResult, pDetail));
      }
   }

   /**
    * XORs each character in place with one of five keys picked by index modulo 5, so index 6 uses
    * the key for remainder 1, then interns the result.
    */
   private static final String decode(char[] pChars) {
      final int len = pChars.length;
      char key;
      char type;
      for(int i=0; len>i; i++) {
         type = pChars[i];
         key = switch (i % 5) {
            case 0 -> 0x17;
            case 1 -> 0x3A;
            case 2 -> 0x17;
            case 3 -> 0x07;
            default -> 0x42;
         };
         pChars[i] = (char)(type ^ key);
      }
      return new String(pChars).intern();
   }

   /**
    * Only a one-character input gets an extra XOR before decode; longer or empty inputs pass
    * through unchanged.
    */
   private static final char[] toChars(String pStr) {
      final char[] str = pStr.toCharArray();
      if(str.length == 1) {
         str[0] ^= 0x42;
      }
      return str;
   }

}
