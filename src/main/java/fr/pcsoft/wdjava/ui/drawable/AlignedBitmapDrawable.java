/*
 * Draws a bitmap inside its bounds according to an alignment mode and a position mode, both
 * unpacked from one long by setAlignment. Tiled, fill, centred and nine-position modes only set
 * BitmapDrawable gravity and tiling. The scaled modes instead compute destRect, and draw then maps
 * the whole bitmap onto it with a matrix around the parent draw. Because destRect depends on the
 * bounds, onBoundsChange recomputes it whenever it exists.
 */
package fr.pcsoft.wdjava.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.ui.image.ImageFlags;

public class AlignedBitmapDrawable extends BitmapDrawable {

	/**
	 * Default 78 takes the gravity-by-position path, so a drawable built without setAlignment
	 * still follows scaleMode.
	 */
	private byte alignMode = 78;
	/**
	 * Position index in reading order: 0 top-left, 4 centre, 8 bottom-right.
	 */
	private byte scaleMode = 4;

	private RectF sourceRect = null;
	/**
	 * Non-null only after a scaled mode ran; its presence switches draw to the matrix path and
	 * makes onBoundsChange recompute it.
	 */
	private RectF destRect = null;

	@Override
	public void draw(Canvas canvas) {
		boolean saved = false;
		if (destRect != null) {
			Matrix matrix = new Matrix();
			// FILL is enough here because scaleRepos already kept the aspect ratio by using one
			// factor for both axes.
			matrix.setRectToRect(getSourceRect(), destRect, Matrix.ScaleToFit.FILL);
			// Saved and restored so the matrix does not affect later drawing on the same canvas.
			canvas.save();
			saved = true;
			canvas.concat(matrix);
		}
		super.draw(canvas);

		if (saved) {
			canvas.restore();
		}
	}

	public AlignedBitmapDrawable(Bitmap pBitmap) {
		super(AppContext.getInstance().getResources(),pBitmap);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		if (destRect != null) {
			applyAlignment();
		}
	}

	public AlignedBitmapDrawable(Bitmap pBitmap, long pAlignmentMode) {
		this(pBitmap);
		setAlignment(pAlignmentMode);
	}

	private void checkDestRect(){
		if (destRect == null) {
			destRect = new RectF();
			// Top-left gravity makes the parent draw the bitmap unscaled at the top-left of its
			// bounds, leaving placement and scaling to the matrix.
			setGravity(Gravity.LEFT | Gravity.TOP);
		}
	}

	private void scaleRepos(){
		checkDestRect();
		
		int bWidth = getIntrinsicWidth();
		int bHeight = getIntrinsicHeight();
		Rect bounds = getBounds();

		double sw = (double) bounds.width() / (double) bWidth;
		double sh = (double) bounds.height() / (double) bHeight;

		double scale;
		// Modes 7 and 8 cover the bounds (larger factor) and the rest fit inside them; e.g. a
		// 200x100 bitmap in 400x400 bounds gives sw 2 and sh 4, so fit uses 2 (400x200) and cover
		// uses 4 (800x400).
		if (alignMode == 7 || alignMode == 8) {
			scale = Math.max(sw, sh);
		} else {
			scale = Math.min(sw, sh);

			// pas d'agrandissement au-delà de la taille d'origine
			if (alignMode == 9 || alignMode == 10) {
				// Caps the factor at 1 for modes 9 and 10; in the example above they keep 200x100.
				scale = Math.min(scale, 1.0);
			}
		}
		
		// Compound assignment truncates the scaled size back to int.
		bWidth *= scale;
		bHeight *= scale;

		// Negative offsets appear when a cover scale exceeds the bounds, cropping the overflow;
		// centred, the 800x400 cover case gets left -200, and the 200x100 capped case gets left
		// 100 and top 150.
		switch (scaleMode) {
		case 0:
			destRect.left = 0;
			destRect.top = 0;
			break;
		case 1:
			destRect.left = (bounds.width() - bWidth) / 2;
			destRect.top = 0;
			break;
		case 2:
			destRect.left = (bounds.width() - bWidth);
			destRect.top = 0;
			break;
		case 3:
			destRect.left = 0;
			destRect.top = (bounds.height() - bHeight) / 2;
			break;
		case 4:
			destRect.left = (bounds.width() - bWidth) / 2;
			destRect.top = (bounds.height() - bHeight) / 2;
			break;
		case 5:
			destRect.left = (bounds.width() - bWidth);
			destRect.top = (bounds.height() - bHeight) / 2;
			break;
		case 6:
			destRect.left = 0;
			destRect.top = (bounds.height() - bHeight);
			break;
		case 7:
			destRect.left = (bounds.width() - bWidth) / 2;
			destRect.top = (bounds.height() - bHeight);
			break;
		case 8:
			destRect.left = (bounds.width() - bWidth);
			destRect.top = (bounds.height() - bHeight);
			break;
		}

		destRect.right = destRect.left + bWidth;
		destRect.bottom = destRect.top + bHeight;
	}

	private void setCenter(){
		setGravity(Gravity.CENTER);
	}

	private void setTiled(){
		setGravity(Gravity.FILL);
		setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	}

	private void setFill(){
		setGravity(Gravity.FILL);
	}
	
	private void applyScaleGravity() {
		switch (scaleMode) {
		case 0:
			setGravity(Gravity.TOP | Gravity.LEFT);
			break;
		case 1:
			setGravity(Gravity.TOP | Gravity.CENTER);
			break;
		case 2:
			setGravity(Gravity.TOP | Gravity.RIGHT);
			break;
		case 3:
			setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			break;
		case 4:
			setGravity(Gravity.CENTER);
			break;
		case 5:
			setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			break;
		case 6:
			setGravity(Gravity.BOTTOM | Gravity.LEFT);
			break;
		case 7:
			setGravity(Gravity.BOTTOM | Gravity.CENTER);
			break;
		case 8:
			setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			break;
		}
	}

	private RectF getSourceRect() {
		if (sourceRect == null) {
			sourceRect = new RectF(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
		}
		return sourceRect;
	}
	
	private void applyAlignment() {
		// Any mode not listed changes nothing and keeps the previous gravity.
		switch (alignMode) {
		case 77:
			setTiled();
			break;
		case 78:
			applyScaleGravity();
			break;
		case 69:
			setFill();
			break;
		case 72:
		case 8:
		case 10:
			// Modes 72, 8 and 10 force the centre position, overriding the byte read by
			// setAlignment; modes 5, 7 and 9 keep it.
			scaleMode = 4;
			scaleRepos();
			break;
		case 5:
		case 7:
		case 9:
			scaleRepos();
			break;
		case 67:
			setCenter();
			break;
		default:
			break;
		}
	}
	
	public void setAlignment(long pAlignMode){
		// Both bytes are read through ImageFlags.extractByte at offsets 24 and 16.
		alignMode = ImageFlags.extractByte(pAlignMode, 24);
		scaleMode = ImageFlags.extractByte(pAlignMode, 16);
		// Clearing destRect turns the matrix off unless the new mode is a scaled one, which
		// recreates it.
		destRect = null;
		applyAlignment();
	}
}
