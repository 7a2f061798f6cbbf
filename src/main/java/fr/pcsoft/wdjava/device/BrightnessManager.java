/*
 * Reads and writes screen brightness both in the system settings and on the current window.
 * setBrightness checks a permission and then does one of two things. It can restore automatic
 * mode, which clears the window override and removes the window's BrightnessListener. Otherwise it
 * switches to manual mode, writes a 0–255 level converted from a 0–100 percentage, applies it to
 * the window and attaches a BrightnessListener. getBrightness converts the stored level back to a
 * percentage. setAutoBrightness acts only when the requested mode differs from the one
 * isAutoBrightness reports.
 */
package fr.pcsoft.wdjava.device;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.permission.PermissionException;
import fr.pcsoft.wdjava.core.application.permission.PermissionManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class BrightnessManager {
	public static final int RESTORE_AUTO = -1;

	private static final int MODE_OFF = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
	private static final int MODE_ON = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;

  private static final String								BRIGHTNESS_MODE_SETTING	= decrypt(toKeyChars(""));

  private static final String[] encodedStrings;

	public static final void setBrightness(int pBrightness) throws DeviceException  {
			final Context c = AppContext.getInstance().getContext();
			if (c != null) {
			  try {
          // If the permission check fails, a DeviceException with code 101796 and the permission
          // message is thrown, and no setting is written.
          PermissionManager.checkPermissions(new String[]{encodedStrings[2]});
				}
				catch(PermissionException e) {
					throw new DeviceException(101796, e.getMessage());
				}

				final ContentResolver cr = c.getContentResolver();
				// With no current window, only the system settings are changed.
				final WDFenetre f = WDAppelContexte.getContexte().getFenetreEnCours();

				if (pBrightness == RESTORE_AUTO) {
					// Below FROYO, RESTORE_AUTO changes nothing at all, because only the mode
					// setting would be written.
					if (PlatformUtils.getSdkVersion() >= AndroidVersion.FROYO.getNumero() /*Build.VERSION_CODES.FROYO*/) {
						android.provider.Settings.System.putInt(cr, BRIGHTNESS_MODE_SETTING, MODE_ON);

						if (f != null) {
							final Window w = f.getActivite().getWindow();
							final WindowManager.LayoutParams params = w.getAttributes();
							// BRIGHTNESS_OVERRIDE_NONE makes the window follow the system level
							// again instead of a per-window value.
							params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
							w.setAttributes(params);
							BrightnessListener.retirer(f);
						}
					}
				} else {
					// The percentage is scaled to 0–255 and clamped. For example, 50 gives 127.5,
					// rounded to 128; 150 gives 382.5, capped at 255; -10 gives 0.
					final int brightness = (int) Math.round(Math.min(255, Math.max(0, (double) pBrightness * 2.55d)));

          if (PlatformUtils.getSdkVersion() >= AndroidVersion.FROYO.getNumero() /*Build.VERSION_CODES.FROYO*/) {
            // Manual mode is set first so that the level written next is the one in use rather
            // than the automatic level.
            android.provider.Settings.System.putInt(cr, BRIGHTNESS_MODE_SETTING, MODE_OFF);
					}

					android.provider.Settings.System.putInt(cr, encodedStrings[0], brightness);

					if (f != null) {
						final Window w = f.getActivite().getWindow();
						final WindowManager.LayoutParams params = w.getAttributes();
						// The window takes a 0–1 fraction, so 128 becomes about 0.502.
						params.screenBrightness = brightness / 255.0f;
						w.setAttributes(params);
						f.ajouterEcouteurActivite(new BrightnessListener(f));
					}
				}
			}
	}

	/**
	 * Returns false below FROYO, with no context, or when the mode setting is missing; in that
	 * last case the exception is logged.
	 */
	public static final boolean isAutoBrightness() {
		if(PlatformUtils.getSdkVersion()>= AndroidVersion.FROYO.getNumero() /* Build.VERSION_CODES.FROYO */) {
			final Context c = AppContext.getInstance().getContext();

			if (c != null) {
				final ContentResolver cr = c.getContentResolver();
				boolean result = false;

				try {
          result = android.provider.Settings.System.getInt(cr, BRIGHTNESS_MODE_SETTING) == MODE_ON;
				} catch (Settings.SettingNotFoundException e) {
				  Debug.logException(encodedStrings[1],e);
				}
				return result;
			}
		}
		
		return false;
	}
	
	public static final int getBrightness() {
		final Context c = AppContext.getInstance().getContext();

		if (c != null) {
			try {
				// The 0–255 level goes back to a rounded percentage: 128 gives 50.2, which becomes
				// 50. It returns -1 when there is no context or the setting is missing.
				return (int)Math.round(((double)android.provider.Settings.System.getInt(c.getContentResolver(), encodedStrings[0]) / 255.0d) * 100.0d);
			} catch (Settings.SettingNotFoundException e) {
			}
		}
		return -1;
	}
	
	public static final void setAutoBrightness(boolean pVal) throws DeviceException {
		boolean currentMode = isAutoBrightness();
		
		if(pVal==currentMode) {
			return;
		}
		
		if(pVal) {
			setBrightness(RESTORE_AUTO);
		}
		else {
			// Leaving automatic mode rewrites the current percentage, and it is this write that
			// switches the mode to manual.
			setBrightness(getBrightness());
		}
	}

  /**
   * Each char is XORed in place with a key chosen by index mod 5, and the result is interned.
   */
  private static String decrypt(char[] chars) {
    int length = chars.length;

    for(int i = 0; length > i; ++i) {
      char c = chars[i];
      byte key;
      switch(i % 5) {
        case 0:
          key = 45;
          break;
        case 1:
          key = 60;
          break;
        case 2:
          key = 30;
          break;
        case 3:
          key = 26;
          break;
        default:
          key = 48;
      }

      chars[i] = (char)(c ^ key);
    }

    return (new String(chars)).intern();
  }

  static {
    encodedStrings = new String[]{
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars(""))
    };
  }

  private static char[] toKeyChars(String key) {
    char[] a = key.toCharArray();
    // A one-character input is XORed with 48 before decrypt processes it.
    if (a.length == 1) {
      a[0] ^= 48;
    }
    return a;
  }
}
