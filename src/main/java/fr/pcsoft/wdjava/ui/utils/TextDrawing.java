/*
 * Draws text positioned by the top of its line, with optional rotation or placement in a
 * rectangle.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

/**
 * Dessin de texte placé par le haut de sa ligne (et non par sa ligne de base).
 */
public class TextDrawing {

	/** Dessine le texte, le haut de la ligne en y, aligné sur x selon align. */
	public static void drawText(Canvas canvas, String text, int x, int y, Paint.Align align, Paint paint) {
		final Paint.Align avant = paint.getTextAlign();
		paint.setTextAlign(align);
		// ascent is negative, so subtracting it moves the baseline down. With ascent -20 and y
		// 100, the baseline is at 120.
		canvas.drawText(text, x, y - paint.getFontMetricsInt().ascent, paint);
		// The previous alignment is put back because the Paint belongs to the caller.
		paint.setTextAlign(avant);
	}

	/** Dessine le texte tourné d'un quart de tour vers la gauche (il se lit de bas en haut), sa ligne partant de (x, y). */
	public static void drawTextRotated(Canvas canvas, String text, int x, int y, Paint.Align align, Paint paint) {
		canvas.save();
		// A rotation of -90 around (x, y) turns the line so it reads from bottom to top, starting
		// at that point.
		canvas.rotate(-90, x, y);
		drawText(canvas, text, x, y, align, paint);
		canvas.restore();
	}

	/**
	 * Dessine le texte dans le rectangle, à margin pixels de ses bords : alignH 0 à gauche, 1 au centre, 2 à droite ;
	 * alignV 0 en haut, 1 au milieu, 2 en bas. clip : ce qui dépasse du rectangle est coupé.
	 */
	public static void drawText(Canvas canvas, String text, Rect rect, int margin, int alignH, int alignV, TextPaint paint, boolean clip) {
		// This is the line height, from ascent to descent, used to place the top of the line.
		final int hauteur = paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent;
		final int x = alignH == 1 ? rect.centerX() : alignH == 2 ? rect.right - margin : rect.left + margin;
		// For middle alignment, the line's top sits half a line above the centre. For bottom
		// alignment, it sits one line plus the margin above the bottom.
		final int y = alignV == 1 ? rect.centerY() - hauteur / 2 : alignV == 2 ? rect.bottom - margin - hauteur : rect.top + margin;
		if (clip) {
			// The save and clip happen only when clip is set, and the matching restore below
			// undoes them.
			canvas.save();
			canvas.clipRect(rect);
		}
		drawText(canvas, text, x, y, alignH == 1 ? Paint.Align.CENTER : alignH == 2 ? Paint.Align.RIGHT : Paint.Align.LEFT, paint);
		if (clip) {
			canvas.restore();
		}
	}
}
