/*
 * Platform layer for ECLAIR and later that replaces base stubs and reflection with direct calls
 * for pointer count, foreground services and drawable creation.
 */
package fr.pcsoft.wdjava.window;

import android.app.Notification;
import android.app.Service;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class PlatformCompatEclair extends StoragePathManager
{
	@Override
	public int getPointerCount(MotionEvent moveEvent)
	{
		return moveEvent.getPointerCount();
	}

	@Override
	public void stopForeground(Service service, int notificationId)
	{
		// A non-negative id also removes the notification; e.g. -1 stops foreground mode but
		// leaves the notification shown.
		service.stopForeground(notificationId >= 0);
	}

	@Override
	public void startForeground(Service service, int notificationId, Notification notification)
	{
		service.startForeground(notificationId, notification);
	}

	@Override
	public Drawable newDrawable(Drawable.ConstantState constantState, Resources resources)
	{
		return constantState.newDrawable(resources);
	}
}
