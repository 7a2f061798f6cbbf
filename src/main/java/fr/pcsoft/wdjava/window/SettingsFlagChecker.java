/*
 * Reports whether a secure system setting, named by the first of two XOR-decoded strings, holds a
 * nonzero integer.
 */
package fr.pcsoft.wdjava.window;

import android.provider.Settings;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.Debug;

public class SettingsFlagChecker extends ScreenSizeProvider {
	private static final String[] LOOKUP_KEYS = {
			decodeChars(toXorChars("")), decodeChars(toXorChars(""))};

	@Override
	public boolean isSettingEnabled() {
		int i = 0;
		try {
			// getInt without a default throws when the setting is absent, so that case is logged
			// with the second string and counts as off.
			i = Settings.Secure.getInt(AppContext.getInstance().getContentResolver(), LOOKUP_KEYS[0]);
		} catch (Settings.SettingNotFoundException e) {
			Debug.logError(LOOKUP_KEYS[1], e);
		}
		return i != 0;
	}

	private static String decodeChars(char[] pChars) {
		int key;
		int nb = pChars.length;
		for (int i = 0; nb > i; i++) {
			switch (i % 5) {
				case 0:
					key = 85;
					break;
				case 1:
					key = 74;
					break;
				case 2:
					key = 3;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 40;
					break;
			}
			pChars[i] = (char) (pChars[i] ^ key);
		}
		return new String(pChars).intern();
	}

	private static char[] toXorChars(String pString) {
		char[] chars = pString.toCharArray();
		// A single character is XORed with 40 here and with 85 in decodeChars, a net XOR of 125;
		// longer strings skip this step.
		if (chars.length == 1) {
			chars[0] ^= 40;
		}
		return chars;
	}
}
