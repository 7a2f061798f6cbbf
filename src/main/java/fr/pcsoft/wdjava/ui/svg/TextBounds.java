/*
 * Accumulates the bounding box of text drawn from a starting cursor by using the owner's current
 * paint. Each appended string adds its glyph bounds, shifted to the cursor, to this rectangle,
 * then moves the cursor right by the string's advance width. The rectangle starts empty, so the
 * first non-empty box simply becomes the bounds.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Rect;
import android.graphics.RectF;

class TextBounds extends RectF implements TextHandler
{
	final VectorRenderer owner;
	private Rect bounds = new Rect();
	private RectF box = new RectF();
	private float cursorX;
	private float cursorY;

	public TextBounds(final VectorRenderer _owner, float _cursorX, float _cursorY)
	{
		super();

		this.owner = _owner;
		this.cursorX = _cursorX;
		this.cursorY = _cursorY;
	}

	@Override
	public void appendText(final String _text)
	{
		// When the style disables bounds, no box is added but the cursor still advances.
		if (owner.state.style.boundsEnabled)
		{
			// getTextBounds gives a box relative to the baseline origin, which offset then moves
			// to the cursor.
			owner.state.paint.getTextBounds(_text, 0, _text.length(), bounds);
			box.set(bounds);
			box.offset(cursorX, cursorY);
			// union skips empty boxes, and it takes over a non-empty box outright while this
			// rectangle is still empty.
			this.union(box);
		}
		// The cursor advances by the advance width, not the glyph box width. For example, starting
		// at 10 with a width of 20 moves it to 30.
		cursorX += owner.state.paint.measureText(_text);
	}

	public final float getCursorX()
	{
		return cursorX;
	}

}
