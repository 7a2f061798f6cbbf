/*
 * Platform layer for FROYO and later that adds plugin state, camcorder profiles and the external
 * cache directory on top of PlatformCompatEclair.
 */
package fr.pcsoft.wdjava.window;

import android.content.Context;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.webkit.WebSettings;

import java.io.File;

public class PlatformCompatFroyo extends PlatformCompatEclair
{
	@Override
	public void setPluginEnabled(WebSettings settings, boolean enable)
	{
		settings.setPluginState(enable ? WebSettings.PluginState.ON : WebSettings.PluginState.OFF);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void configureRecorder(MediaRecorder mediaRecorder, boolean lowQuality)
	{
		// Applies a whole CamcorderProfile, low or high by the flag, whereas the base only sets
		// default format and encoders.
		mediaRecorder.setProfile(CamcorderProfile.get(lowQuality ? CamcorderProfile.QUALITY_LOW : CamcorderProfile.QUALITY_HIGH));
	}

	@Override
	public File getCacheDir(Context context)
	{
		// Can be null, e.g. when external storage is not mounted.
		return context.getExternalCacheDir();
	}
}
