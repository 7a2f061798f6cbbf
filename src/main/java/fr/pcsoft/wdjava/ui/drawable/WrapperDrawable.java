/*
 * A Drawable that forwards drawing, bounds, alpha, tint, filters and size queries to a replaceable
 * delegate. It falls back to no-ops or neutral values while no delegate is set. setDelegate can
 * swap the target at any time, and later calls go to the new one.
 */
package fr.pcsoft.wdjava.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class WrapperDrawable extends Drawable
{

	private Drawable m_drawable = null;
	private boolean mutated = false;

	@Override
	public Drawable mutate()
	{
		// Mutation happens at most once, and only when the base class returns this instance. The
		// delegate is then mutated too, so its state is not shared with other drawables.
		if (m_drawable != null && !mutated && super.mutate() == this)
		{
			m_drawable.mutate();
			mutated = true;
		}
		return this;
	}

	public WrapperDrawable(final Drawable _drawable)
	{
		super();
		m_drawable = _drawable;
	}

	@Override
	public void setDither(final boolean _dither)
	{
		if (m_drawable != null)
			m_drawable.setDither(_dither);
	}

	@Override
	public int getOpacity()
	{
		// With no delegate the wrapper reports itself as translucent rather than opaque.
		return (m_drawable != null ? m_drawable.getOpacity() : PixelFormat.TRANSLUCENT);
	}

	@Override
	public void setColorFilter(ColorFilter _colorFilter)
	{
		if (m_drawable != null)
			m_drawable.setColorFilter(_colorFilter);
	}

	@Override
	protected void onBoundsChange(Rect _bounds)
	{
		// Bounds are pushed to the delegate when they change, so a delegate set later gets them
		// only at the next bounds change.
		if (m_drawable != null)
			m_drawable.setBounds(_bounds);
	}

	@Override
	public void setFilterBitmap(boolean _filter)
	{
		if (m_drawable != null)
			m_drawable.setFilterBitmap(_filter);
	}

	@Override
	public int getIntrinsicWidth()
	{
		// -1 is the Drawable value for "no intrinsic size", and it is used when nothing is
		// wrapped.
		return (m_drawable != null ? m_drawable.getIntrinsicWidth() : -1);
	}

	@Override
	public void draw(Canvas _canvas)
	{
		if (m_drawable != null)
			m_drawable.draw(_canvas);
	}

	public void setDelegate(Drawable _drawable)
	{
		// Refusing to wrap itself stops draw and the other forwarders from calling back into this
		// instance forever.
		if (_drawable != this)
			m_drawable = _drawable;
	}

	@Override
	public void setTint(int _color)
	{
		if (m_drawable != null)
			m_drawable.setTint(_color);
	}

	@Override
	public int getIntrinsicHeight()
	{
		return (m_drawable != null ? m_drawable.getIntrinsicHeight() : -1);
	}

	@Override
	public void setAlpha(int _alpha)
	{
		if (m_drawable != null)
			m_drawable.setAlpha(_alpha);
	}

	public Drawable getDelegate()
	{
		return m_drawable;
	}
}
