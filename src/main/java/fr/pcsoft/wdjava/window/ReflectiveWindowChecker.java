/*
 * Uses reflection to find a public no-argument method on the activity's class and calls it,
 * returning its Boolean result. The method name is built once from an XOR-decoded string, and the
 * result is false whenever the lookup or the call fails.
 */
package fr.pcsoft.wdjava.window;

import android.app.Activity;

import java.lang.reflect.Method;

public class ReflectiveWindowChecker extends WindowDecorHelper {
	private static final String METHOD_NAME = decodeChars(toXorChars(""));

	@Override
	public boolean hasReflectiveFlag(Activity pWindowActivity) {
		boolean result = false;
		try {
			Method m = pWindowActivity.getClass().getMethod(METHOD_NAME);
			// A null or non-Boolean return fails the cast or unboxing inside the try, so result
			// stays false.
			result = (Boolean) m.invoke(pWindowActivity);
		} catch (Exception e) {
		}
		return result;
	}

	private static String decodeChars(char[] pChars) {
		int key;
		int nb = pChars.length;
		for (int i = 0; nb > i; i++) {
			switch (i % 5) {
				case 0:
					key = 43;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 43;
					break;
			}
			pChars[i] = (char) (pChars[i] ^ key);
		}
		return new String(pChars).intern();
	}

	private static char[] toXorChars(String pString) {
		char[] chars = pString.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 43;
		}
		return chars;
	}
}
