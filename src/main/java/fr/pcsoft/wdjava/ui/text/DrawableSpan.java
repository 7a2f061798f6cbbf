/*
 * Draws an image span inside text, fetching the span's drawable through a weakly held cache and
 * shifting it down by the gap between the font's top and ascent lines.
 */
package fr.pcsoft.wdjava.ui.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public final class DrawableSpan extends ImageSpan
{
	private WeakReference<Drawable> cachedDrawable;
	/**
	 * Returns the cached drawable while it is still reachable; otherwise it calls getDrawable()
	 * again and caches the result anew, so the drawable may be reclaimed between draws.
	 */
	private Drawable loadDrawable()
	{
		Drawable drawable=(cachedDrawable!=null)?cachedDrawable.get():null;
		if (drawable==null)
		{
			drawable=getDrawable();
			cachedDrawable=new WeakReference<>(drawable);
		}
		return drawable;
	}
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
	{
        Drawable drawable=loadDrawable();
        canvas.save();
        
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Example: top -20 and ascent -16 give a 4-pixel offset below the line top.
        int yTranslate = Math.abs(fontMetricsInt.top - fontMetricsInt.ascent);
        
        canvas.translate(x, top + yTranslate);
        drawable.draw(canvas);
        canvas.restore();
	}
	public DrawableSpan(Drawable drawable) {
		super(drawable);
	}
}
