/*
 * Builds a StateListDrawable from a bitmap strip cut into frameCount equal slices laid side by
 * side, each slice standing for a button state. Each slice becomes a drawable through the delegate
 * FrameDrawer when one is set, or as a plain BitmapDrawable otherwise. Slices 0 to 3 are
 * registered for the normal, pressed, disabled and focused states.
 */
package fr.pcsoft.wdjava.ui.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.Debug;

public class SliceStateDrawable implements FrameDrawer{

	/**
	 * Label passed to the frameCount check in createDrawable.
	 */
	private static final String debugTag;

	static{
		debugTag = decode(prepare(""));
	}
	
	private int frameCount = 5;
	private FrameDrawer delegate = null;

	@Override
	public Drawable createDrawable(Bitmap pBitmap){
		StateListDrawable drawable = new StateListDrawable();
		
		// frameCount is checked here because it becomes a divisor just below.
		Debug.assertAtLeast(frameCount,1l,debugTag);
		
		// L'image contient une tranche horizontale par état
		int sliceWidth = pBitmap.getWidth() / frameCount;

		Drawable drawableFrame;

		Resources res = AppContext.getInstance().getResources();
		// A 250-pixel strip with 5 frames gives 50-pixel slices at x 0, 50, 100, 150 and 200;
		// integer division drops any leftover pixels on the right.
		for (int frame = 0; frame < frameCount; frame++) {
			Bitmap slice = Bitmap.createBitmap(pBitmap, frame * sliceWidth, 0, sliceWidth, pBitmap.getHeight());

			if (delegate != null) {
				drawableFrame = delegate.createDrawable(slice);
			}else{
				drawableFrame = new BitmapDrawable(res, slice);
			}

			switch (frame) {
				case 0:
					// StateListDrawable uses the first matching entry, so this normal slice needs
					// enabled, not pressed and not focused.
					drawable.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused, android.R.attr.state_enabled}, drawableFrame);
					break;
				case 1:
					// Added before the focused entry, so a pressed and focused view shows the
					// pressed slice.
					drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawableFrame);
					break;
				case 2:
					// Matches any disabled view, whatever its other states.
					drawable.addState(new int[]{-android.R.attr.state_enabled}, drawableFrame);
					break;
				case 3:
					drawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, drawableFrame);
					break;
			}
		}

		return drawable;
	}

	public SliceStateDrawable(int frameCount, FrameDrawer delegate) {
		this(frameCount);
		this.delegate = delegate;
	}

	public SliceStateDrawable(int frameCount) {
		this.frameCount = frameCount;
	}

	// Déchiffrement XOR des chaînes
	private static String decode(char[] buffer) {
		// Each char is XORed with one of five keys chosen by its index modulo 5, and the result is
		// interned.
		for(int i = 0, len = buffer.length; len > i; ++i) {
			char c = buffer[i];
			switch(i % 5) {
				case 0:
					c = (char)(c ^ 104);
					break;
				case 1:
					c = (char)(c ^ 118);
					break;
				case 2:
					c = (char)(c ^ 46);
					break;
				case 3:
					c = (char)(c ^ 52);
					break;
				default:
					c = (char)(c ^ 126);
					break;
			}

			buffer[i] = c;
		}

		return new String(buffer).intern();
	}

	private static char[] prepare(String i) {
		char[] in = i.toCharArray();
		// Only a single-character input gets an extra XOR with 126; other inputs pass through
		// unchanged.
		if(in.length == 1) {
			in[0] = ((char)(in[0] ^ 126));
		}

		return in;
	}
}
