package fr.pcsoft.wdjava.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class TokenDrawableFactory implements FrameDrawer
{
	private long m_nToken = 0;

	public TokenDrawableFactory(final long nToken)
	{
		super();
		m_nToken = nToken;
	}

	@Override
	public Drawable createDrawable(final Bitmap _bitmap)
	{
		return new AlignedBitmapDrawable(_bitmap, m_nToken);
	}

}
