package fr.pcsoft.wdjava.window;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowDecorHelper extends ScreenSizeProvider {
	@Override
	public void flattenDecorView(Activity pWindowActivity) {
		Window v = pWindowActivity.getWindow();
		View vDecor = v != null ? v.getDecorView() : null;
		if (vDecor != null) {
			vDecor.setElevation(0);
			vDecor.setZ(0);
			vDecor.setClipToOutline(false);
		}
	}

	@Override
	public void applyStatusBarColor(Window pWindowf, int pColor) {
		if (pColor == -2) {
			pWindowf.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		} else {
			pWindowf.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			pWindowf.setStatusBarColor(pColor);
		}
	}
}
