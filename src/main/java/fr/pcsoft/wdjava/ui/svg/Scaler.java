/*
 * Drawable that renders a VectorImage into a bitmap the size of its bounds and keeps that bitmap
 * until the bounds change. It draws the bitmap with one Paint that carries the alpha and color
 * filter set on the drawable. release frees both the image and the bitmap, after which draw does
 * nothing.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Dessin d'une image SVG redimensionnable : l'image est redessinée à la taille de ses limites.
 */
public final class Scaler extends Drawable
{
	private VectorImage image;
	private final int width;
	private final int height;
	private Bitmap bitmap = null;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	/**
	 * @param _width largeur et hauteur propres du dessin (0 : aucune)
	 */
	Scaler(final VectorImage _image, final int _width, final int _height)
	{
		image = _image;
		width = _width;
		height = _height;
	}

	@Override
	public void draw(final Canvas _canvas)
	{
		final Rect bounds = getBounds();
		if (image == null || bounds.isEmpty())
			return;
		// A change of size recycles the old bitmap and renders a new one; two draws at 64x64
		// render only once.
		if (bitmap == null || bitmap.getWidth() != bounds.width() || bitmap.getHeight() != bounds.height())
		{
			if (bitmap != null)
				bitmap.recycle();
			bitmap = VectorImage.renderBitmap(image, bounds.width(), bounds.height());
		}
		// When rendering gives no bitmap, nothing is drawn, and the next draw tries to render
		// again.
		if (bitmap != null)
			_canvas.drawBitmap(bitmap, bounds.left, bounds.top, paint);
	}

	@Override
	public int getIntrinsicWidth()
	{
		// A size of 0 or less reports -1, the Drawable value for no intrinsic size.
		return width > 0 ? width : -1;
	}

	@Override
	public int getIntrinsicHeight()
	{
		return height > 0 ? height : -1;
	}

	@Override
	public void setAlpha(final int _alpha)
	{
		paint.setAlpha(_alpha);
	}

	@Override
	public void setColorFilter(final ColorFilter _colorFilter)
	{
		paint.setColorFilter(_colorFilter);
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Libère l'image et son rendu.
	 */
	public void release()
	{
		if (image != null)
		{
			image.clear();
			image = null;
		}
		if (bitmap != null)
		{
			bitmap.recycle();
			bitmap = null;
		}
	}
}
