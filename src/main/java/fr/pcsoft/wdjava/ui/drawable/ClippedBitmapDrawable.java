/*
 * Draws a sub-rectangle of a bitmap, scaled by the ratio of screen density to bitmap density.
 * setClip clamps the requested rectangle into the bitmap, stores it in clipRect and sets the
 * bounds to the scaled clip size. draw stretches clipRect onto whatever bounds are set, and the
 * intrinsic size reports the same scaled clip size.
 */
package fr.pcsoft.wdjava.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public class ClippedBitmapDrawable extends BitmapDrawable {

	public Rect clipRect = null;

	/**
	 * Stays 1 when screen and bitmap densities match.
	 */
	protected float scale = 1.0f;

	public final void setClip(Rect pRect) {
		setClip(pRect.left, pRect.top, pRect.right, pRect.bottom);
	}

	public final void setClip(int pLeft, int pTop, int pRight, int pBottom) {
		// Clamping keeps the rectangle inside the bitmap and never inverted: a 100x80 bitmap with
		// (-10, 20, 150, 10) becomes (0, 20, 100, 20), an empty-height clip.
		if (pLeft < 0) {
			pLeft = 0;
		}
		if (pRight < pLeft) {
			pRight = pLeft;
		}
		if (pTop < 0) {
			pTop = 0;
		}
		if (pBottom < pTop) {
			pBottom = pTop;
		}

		int bw = getBitmapWidth();
		if (pRight > bw) {
			pRight = bw;
		}

		int bh = getBitmapHeight();
		if (pBottom > bh) {
			pBottom = bh;
		}

		clipRect.set(pLeft, pTop, pRight, pBottom);

		bw = clipRect.width();
		bh = clipRect.height();

		// With scale 1.5, a 100x20 clip gives bounds of 150x30.
		if (scale != 1) {
			bw = Math.round(bw * scale);
			bh = Math.round(bh * scale);
		}

		setBounds(0, 0, bw, bh);
	}

	protected final int getBitmapHeight() {
		return getBitmap().getHeight();
	}

	protected final int getBitmapWidth() {
		return getBitmap().getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return Math.round(clipRect.height() * scale);
	}

	public ClippedBitmapDrawable(Bitmap pBitmap) {
		super(ActivityTracker.getCurrentActivity().getResources(), pBitmap);
		clipRect = new Rect(0, 0, getBitmapWidth(), getBitmapHeight());

		int sd = DisplayUtils.getDensityDpi();
		int bd = getBitmap().getDensity();
		if (sd != bd) {
			// A 480 dpi screen and a 320 dpi bitmap give 1.5.
			scale = (float)sd / bd;
		}
	}

	public float getScale() {
		return scale;
	}

	@Override
	public int getIntrinsicWidth() {
		return Math.round(clipRect.width() * scale);
	}

	@Override
	public void draw(Canvas pCanvas) {
		pCanvas.drawBitmap(getBitmap(), clipRect, getBounds(), null);
	}
}
