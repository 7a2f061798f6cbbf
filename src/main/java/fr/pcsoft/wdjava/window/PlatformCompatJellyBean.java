/*
 * Platform layer for JELLY_BEAN and later that toggles LayoutTransition types directly and reads a
 * SeekBar thumb through the public getThumb, instead of the base's reflective field access.
 */
package fr.pcsoft.wdjava.window;

import android.animation.LayoutTransition;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

public class PlatformCompatJellyBean extends PlatformCompatIceCreamSandwich
{
	@Override
	public void enableTransitionType(LayoutTransition transition, int type)
	{
		transition.enableTransitionType(type);
	}

	@Override
	public void disableTransitionType(LayoutTransition transition, int type)
	{
		transition.disableTransitionType(type);
	}

	@Override
	public Drawable getThumbDrawable(SeekBar seekBar)
	{
		return seekBar.getThumb();
	}
}
