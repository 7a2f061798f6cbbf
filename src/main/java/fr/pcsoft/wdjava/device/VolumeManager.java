/*
 * Wraps AudioManager to read and set stream volumes and to choose which stream an activity's
 * volume keys control. The public stream codes equal the AudioManager constants, plus
 * STREAM_DEFAULT. toStreamType checks them and maps the default to Integer.MIN_VALUE, which
 * setVolumeStream passes to the activity and getVolumeControlStream maps back. setVolume takes a
 * percentage or a raise/lower code, plus flag bits for showing the system UI and for the ringer or
 * notification vibrate setting.
 */
package fr.pcsoft.wdjava.device;

import android.app.Activity;
import android.media.AudioManager;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class VolumeManager  {
  private static final String[] encodedStrings;
	/**
	 * Accepted only by setVolumeStream; getVolume and setVolume reject it.
	 */
	public final static int STREAM_DEFAULT=-1;
	public final static int STREAM_VOICE_CALL=AudioManager.STREAM_VOICE_CALL;
	public final static int STREAM_SYSTEM=AudioManager.STREAM_SYSTEM;
	public final static int STREAM_RING=AudioManager.STREAM_RING;
	public final static int STREAM_MUSIC=AudioManager.STREAM_MUSIC;
	public final static int STREAM_ALARM=AudioManager.STREAM_ALARM;
	public final static int STREAM_NOTIFICATION=AudioManager.STREAM_NOTIFICATION;
	
	// State bits
	public final static int SHOW_UI=1;
	public final static int VIBRATE_ON=2;
	public final static int VIBRATE_OFF=4;
	public final static int VIBRATE_ONLY_SILENT=8;
	
	// Special volume values
	public final static int VOLUME_RAISE=-1;
	/**
	 * Any other negative volume is not a step code and is clamped to 0 by setVolume.
	 */
	public final static int VOLUME_LOWER=-2;
	
	// Kinds of value returned by getVolume
	public final static int VOLUME_CURRENT=0;
	public final static int VOLUME_PERCENT=1;
	public final static int VOLUME_MAX=2;

	public static final void setVolumeStream(WDFenetre pFenetre,int pNStream) throws DeviceException {
		int stream=toStreamType(pNStream,true);
		
		Activity a=pFenetre.getActivite();	
		if(a!=null) {
			// Integer.MIN_VALUE is AudioManager.USE_DEFAULT_STREAM_TYPE, so the activity goes back
			// to the default stream.
			a.setVolumeControlStream(stream);
		}
	}
	
	public static final int getVolume(int pStream,int pRetour) throws DeviceException {
		int stream=toStreamType(pStream,false);
		
		int result=0;
		// An unknown pRetour falls back to the current raw level.
		switch(pRetour) {
			// Valeur comprise entre 0 et 100
			case VOLUME_PERCENT: {
				double maxVolume=getAudioManager().getStreamMaxVolume(stream);
				double currentVolume=getAudioManager().getStreamVolume(stream);
	
				// A maximum of 0 returns 0 instead of dividing. Example: 7 of 15 gives 46.67,
				// rounded to 47.
				if(maxVolume>0) {
					result=(int) Math.round((currentVolume / maxVolume) * 100.0);
				}
				break;
			}
			// Valeur maximale
			case VOLUME_MAX:
				result=getAudioManager().getStreamMaxVolume(stream);
				break;
			// Valeur actuelle
			default:
				result=getAudioManager().getStreamVolume(stream);
				break;
		}
		return result;
	}
	
	public static final int setVolume(int pNVolume, int pNStream, int pNState) throws DeviceException {
		int stream=toStreamType(pNStream,false);
		
		AudioManager am = getAudioManager();
		
		boolean showUi = ((pNState & SHOW_UI) == SHOW_UI);
		int uiFlags = (showUi ? AudioManager.FLAG_SHOW_UI : 0);
				
		if (stream == STREAM_RING) {
			// Only one vibrate bit applies, in this order: VIBRATE_ON, then VIBRATE_ONLY_SILENT,
			// then VIBRATE_OFF. The vibrate bits are ignored for streams other than ring and
			// notification.
			if ((pNState & VIBRATE_ON) == VIBRATE_ON) {
				am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
			}
			else if ((pNState & VIBRATE_ONLY_SILENT) == VIBRATE_ONLY_SILENT) {
				am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ONLY_SILENT);
			}
			else if ((pNState & VIBRATE_OFF) == VIBRATE_OFF) {
				am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
			}
		}
		else if (stream == STREAM_NOTIFICATION) {
			if ((pNState & VIBRATE_ON) == VIBRATE_ON) {
				am.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
			}
			else if ((pNState & VIBRATE_ONLY_SILENT) == VIBRATE_ONLY_SILENT) {
				am.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ONLY_SILENT);
			}
			else if ((pNState & VIBRATE_OFF) == VIBRATE_OFF) {
				am.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
			}
		}
		if (pNVolume == VOLUME_RAISE) {
			// A raise or lower code moves the stream by a single step, whatever its level.
			am.adjustStreamVolume(stream, AudioManager.ADJUST_RAISE, uiFlags);
		}
		else if (pNVolume == VOLUME_LOWER) {
			am.adjustStreamVolume(stream, AudioManager.ADJUST_LOWER, uiFlags);
		}
		else {
			// up to maxVolume
			int maxVolume = am.getStreamMaxVolume(stream);
			int currentVolume = am.getStreamVolume(stream);
			// The percentage becomes a level clamped to 0..max. With a maximum of 15, 50 gives
			// 7.5, rounded to 8; 150 gives 22.5, so 23 is capped to 15.
			int newVolume = Math.min(maxVolume, Math.max(0, Math.round((pNVolume / 100.0f) * maxVolume)));

			if (newVolume != currentVolume) {
				if (newVolume > currentVolume) {
					// step without flags, the last step carries the flags
					while (currentVolume < (newVolume - 1)) {
						am.adjustStreamVolume(stream, AudioManager.ADJUST_RAISE, 0);
						currentVolume++;
					}
					am.adjustStreamVolume(stream, AudioManager.ADJUST_RAISE, uiFlags);
				}
				else {
					// Mirror of the raising loop: unflagged lowers down to target+1, then one
					// flagged lower.
					while (currentVolume > (newVolume + 1)) {
						am.adjustStreamVolume(stream, AudioManager.ADJUST_LOWER, 0);
						currentVolume--;
					}
					am.adjustStreamVolume(stream, AudioManager.ADJUST_LOWER, uiFlags);
				}
			}
			else if (showUi) {
				// apply flag
				am.adjustStreamVolume(stream, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
			}
		}
		// The level the system now reports is returned, which is read back rather than assumed to
		// equal the computed target.
		return am.getStreamVolume(stream);
	}
	
	private static final AudioManager getAudioManager() throws DeviceException {
		// The service name comes from encodedStrings[1]. If the service is null, a DeviceException
		// with a localized message is thrown instead of returning null.
		AudioManager am = (AudioManager) AppContext.getInstance().getSystemService(encodedStrings[1]);
		if(am!=null) {
			return am;
		}
		throw new DeviceException(LocalizedResources.getFormattedText(encodedStrings[2], new String[0]));
	}
	
	public static final int getVolumeControlStream(WDFenetre pFenetre) {
		// Stays 0 when the window has no activity.
		int result=0;
		Activity a=pFenetre.getActivite();	
		if(a!=null) {
			result=a.getVolumeControlStream();
		}
		// Integer.MIN_VALUE means the activity uses the default stream, which is reported as
		// STREAM_DEFAULT.
		if(result==Integer.MIN_VALUE) {
			result=STREAM_DEFAULT;
		}
		return result;
	}
	
	/**
	 * Returns known stream codes unchanged. STREAM_DEFAULT becomes Integer.MIN_VALUE only when
	 * pAllowDefault is true. Any other value throws a DeviceException whose localized message
	 * includes the value.
	 */
	private static final int toStreamType(int pVal, boolean pAllowDefault) throws DeviceException {
      switch (pVal) {
        case STREAM_DEFAULT: {
          if (pAllowDefault) {
            return Integer.MIN_VALUE;
          }
          // A disallowed default leaves the switch and reaches the throw below.
          break;
        }

        case STREAM_VOICE_CALL:
        case STREAM_SYSTEM:
        case STREAM_RING:
        case STREAM_MUSIC:
        case STREAM_ALARM:
        case STREAM_NOTIFICATION:
          return pVal;

    }
    throw new DeviceException(LocalizedResources.getFormattedText(encodedStrings[0], String.valueOf(pVal)));
	}

  /**
   * Each char is XORed in place with a key chosen by index mod 5, and the result is interned.
   */
  private static String decrypt(char[] chars) {
    int length = chars.length;

    for (int i = 0; length > i; ++i) {
      char c = chars[i];
      byte key;
      switch (i % 5) {
        case 0:
          key = 78;
          break;
        case 1:
          key = 92;
          break;
        case 2:
          key = 69;
          break;
        case 3:
          key = 117;
          break;
        default:
          key = 90;
      }

      chars[i] = (char) (c ^ key);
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
    // A one-character input is XORed with 90 before decrypt processes it.
    if (a.length == 1) {
      a[0] ^= 90;
    }
    return a;
  }
}
