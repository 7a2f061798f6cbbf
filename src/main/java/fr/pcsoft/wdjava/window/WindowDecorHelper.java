/*
 * Removes the depth of an activity's window decor and sets the window's status bar color.
 */
package fr.pcsoft.wdjava.window;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowDecorHelper extends ScreenSizeProvider {
	@Override
	public void flattenDecorView(Activity pWindowActivity) {
		Window window = pWindowActivity.getWindow();
		View decorView = window != null ? window.getDecorView() : null;
		if (decorView != null) {
			decorView.setElevation(0);
			decorView.setZ(0);
			decorView.setClipToOutline(false);
		}
	}

	@Override
	public void applyStatusBarColor(Window pWindow, int pColor) {
		// The value -2 clears the system bar background flag. Any other color sets that flag
		// first, because the status bar color is only painted while it is set.
		if (pColor == -2) {
			pWindow.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		} else {
			pWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			pWindow.setStatusBarColor(pColor);
		}
	}
}
