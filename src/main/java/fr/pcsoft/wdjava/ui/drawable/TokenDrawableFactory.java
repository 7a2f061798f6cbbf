/*
 * Makes a FrameDrawer that wraps each bitmap in an AlignedBitmapDrawable using one alignment mode
 * fixed at construction.
 */
package fr.pcsoft.wdjava.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class TokenDrawableFactory implements FrameDrawer
{
	private long m_nAlignmentMode = 0;

	public TokenDrawableFactory(final long nAlignmentMode)
	{
		super();
		m_nAlignmentMode = nAlignmentMode;
	}

	@Override
	public Drawable createDrawable(final Bitmap _bitmap)
	{
		// Each call makes a new drawable, and every one of them shares the same alignment mode.
		return new AlignedBitmapDrawable(_bitmap, m_nAlignmentMode);
	}

}
