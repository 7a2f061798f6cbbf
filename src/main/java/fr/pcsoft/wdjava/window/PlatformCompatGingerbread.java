/*
 * Platform layer for GINGERBREAD and later that reads the native library directory from
 * ApplicationInfo, instead of throwing as the base does.
 */
package fr.pcsoft.wdjava.window;

import android.content.pm.ApplicationInfo;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.exception.SourcedException;

public class PlatformCompatGingerbread extends PlatformCompatFroyo
{
	@Override
	public String getNativeLibraryDir() throws SourcedException
	{

		ApplicationInfo applicationInfo = AppContext.getInstance().getContext().getApplicationInfo();
		if(applicationInfo != null)
		{
			return applicationInfo.nativeLibraryDir;
		}
		// Returns an empty string when no ApplicationInfo is available, rather than throwing.
		return "";
	}
}
