/*
 * Progress spinner tied to a DrawableLoadTask that paints a translucent gray rounded rectangle
 * behind the standard progress drawing.
 */
package fr.pcsoft.wdjava.ui.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

class RoundedProgressBar extends ProgressBar {
	private Paint paint = new Paint();
	private RectF bounds;

	final DrawableLoadTask owner;

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		int ixRayon = DisplayUtils.DEFAULT_PADDING;
		// Bounds are refreshed on every draw so the background follows the view's current size;
		// the corner radius reuses the default padding.
		bounds.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(bounds, ixRayon, ixRayon, paint);
		super.onDraw(canvas);
	}

	RoundedProgressBar(DrawableLoadTask owner, Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.owner = owner;
		paint.setColor(Color.GRAY);
		// An alpha of 80 out of 255 keeps the gray background mostly transparent.
		paint.setAlpha(80);
		paint.setStyle(Paint.Style.FILL);
		// Allocated once here so that onDraw does not create a rectangle on each frame.
		bounds = new RectF();
	}
}
