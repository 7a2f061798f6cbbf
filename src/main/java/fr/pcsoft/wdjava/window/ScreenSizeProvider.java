/*
 * When the real size is asked for, fills a Point with the display's full size, decorations
 * included; otherwise it returns the inherited result.
 */
package fr.pcsoft.wdjava.window;

import android.app.Activity;
import android.graphics.Point;
import android.view.WindowManager;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

public class ScreenSizeProvider extends PlatformCompat {
   private static final String SERVICE_NAME = decodeChars(toXorChars(""));


	@Override
	public Point getScreenSize(boolean isReal) {
		if (isReal) {
			Point point = new Point();
			Activity activiteEnCours = ActivityTracker.getCurrentActivity();
			WindowManager wm;
			if (activiteEnCours != null) {
				wm = activiteEnCours.getWindowManager();
			} else {
				// With no current activity, the window manager is taken from the application
				// context, using a service name XOR-decoded once at class load.
				wm = (WindowManager) AppContext.getInstance().getContext().getSystemService(SERVICE_NAME);
			}
			if (wm != null)
				wm.getDefaultDisplay().getRealSize(point);
			// If no window manager was found, the point keeps its zero width and height.
			return point;
		} else {
			return super.getScreenSize(isReal);
		}

	}

	private static String decodeChars(char[] pChars) {
		int key;
		int nb = pChars.length;
		// Each character is XORed with one of five keys picked by its index modulo 5, then the
		// string is interned.
		for (int i = 0; nb > i; i++) {
			switch (i % 5) {
				case 0:
					key = 63;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 112;
					break;
			}
			pChars[i] = (char) (pChars[i] ^ key);
		}
		return new String(pChars).intern();
	}

	private static char[] toXorChars(String pString) {
		char[] chars = pString.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 112;
		}
		return chars;
	}
}
