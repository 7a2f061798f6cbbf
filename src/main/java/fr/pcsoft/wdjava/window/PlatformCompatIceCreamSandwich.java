/*
 * Platform layer for ICE_CREAM_SANDWICH and later. The scroll checks call the View methods
 * directly and are final. getScreenSize reads the current activity's default display. When outside
 * is set, width and height come from two Display methods looked up by name in names, and a failed
 * lookup falls back to the base DisplayMetrics size.
 */
package fr.pcsoft.wdjava.window;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

public class PlatformCompatIceCreamSandwich extends PlatformCompatHoneycomb
{
	@Override
	public final boolean canScrollHorizontally(View view, int direction)
	{
		return view.canScrollHorizontally(direction);
	}

	@Override
	public final boolean canScrollVertically(View view, int direction)
	{
		return view.canScrollVertically(direction);
	}

	@Override
	public Point getScreenSize(boolean outside)
	{
		Point dim = new Point();
		Activity activity = ActivityTracker.getCurrentActivity();
		// With no current activity the point stays at (0, 0).
		if(activity != null)
		{
			Display display = activity.getWindowManager().getDefaultDisplay();
			if(outside)
			{
				try
				{
					// names[1] gives the width and names[0] the height; each return value is cast
					// to Integer.
					dim.x = (Integer)Display.class.getMethod(names[1]).invoke(display);
					dim.y = (Integer)Display.class.getMethod(names[0]).invoke(display);
				}
				catch(Exception e)
				{
					Debug.logError(names[2], e);
					return super.getScreenSize(outside);
				}
			}
			else
			{
				display.getSize(dim);
			}
		}
		return dim;
	}

	private static final String[]	names	= {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))};

	/**
	 * Same in-place XOR scheme as the other classes, with its own five-value key; toChars pre-XORs
	 * single characters with 0x72.
	 */
	private static String decode(char[] chars)
	{
		int length = chars.length;
		for(int i = 0; length > i; i++)
		{
			char msgbyte = chars[i];
			int modulo = i % 5;
			msgbyte = (char)(msgbyte ^ (modulo != 0 ? (modulo != 1 ? (modulo != 2 ? (modulo != 3 ? 0x72 : 0x6E) : 0x3A)
					: 0x34) : 0x1B));
			chars[i] = msgbyte;
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String string)
	{
		char[] chars = string.toCharArray();
		if(chars.length == 1)
		{
			chars[0] = (char)(chars[0] ^ 0x72);
		}
		return chars;
	}

}
