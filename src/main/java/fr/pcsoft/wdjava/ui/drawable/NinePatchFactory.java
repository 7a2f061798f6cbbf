/*
 * Turns a plain bitmap into a NinePatchDrawable by choosing one stretchable rectangle and packing
 * it into a nine-patch chunk. The mode set by the constructor decides the rectangle in
 * createDrawable, and getByteBufferForFrameRect serializes it. Mode 1 stretches a centered column,
 * mode 2 keeps fixed borders, and mode 3 reads the borders from a padding Rect.
 */
package fr.pcsoft.wdjava.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.Debug;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchFactory implements FrameDrawer
{
	private final static String m_sErreurMessageNonAutorise = decrypt(toKeyChars(""));

	private int m_nModeNinePatch = 2;

	private Rect m_rcPadding = null;

	private static ByteBuffer getByteBufferForFrameRect(int top, int left, int bottom, int right)
	{
		// The size is 4 header bytes + 7 ints + 4 divider ints + 9 region ints = 4 + 28 + 16 + 36
		// = 84 bytes.
		final ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
		// The header declares two x dividers, two y dividers and nine region entries, matching the
		// ints written below.
		buffer.put((byte) 1);
		buffer.put((byte) 2);
		buffer.put((byte) 2);
		buffer.put((byte) 9);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		// The x divider pair comes before the y pair, so the stretched area spans left..right
		// horizontally and top..bottom vertically.
		buffer.putInt(left);
		buffer.putInt(right);
		buffer.putInt(top);
		buffer.putInt(bottom);
		buffer.putInt(1);
		buffer.putInt(1);
		buffer.putInt(1);
		buffer.putInt(1);
		buffer.putInt(1);
		buffer.putInt(1);
		buffer.putInt(1);
		buffer.putInt(1);
		buffer.putInt(1);
		return buffer;
	}

	public NinePatchFactory(final int _nMode)
	{
		super();

		m_nModeNinePatch = _nMode;
		// Only mode 3 reads m_rcPadding, and an empty Rect makes that mode stretch the whole
		// bitmap (x1 = 0, x2 = width).
		if (_nMode == 3)
			m_rcPadding = new Rect();
	}

	public NinePatchFactory(final Rect _rcPadding)
	{
		super();

		m_nModeNinePatch = 3;
		m_rcPadding = _rcPadding;
	}

	@Override
	public Drawable createDrawable(final Bitmap _bitmap)
	{
		int x1 = 0;
		int y1 = 0;
		int x2 = 0;
		int y2 = 0;
		final int bw = _bitmap.getWidth();
		final int bh = _bitmap.getHeight();
		switch (m_nModeNinePatch)
		{
		// CENTER MODE
		case 1:
			// Only the middle 16 pixels stretch, for example width 100 gives x1 = 42 and x2 = 58.
			// At 32 pixels or less the whole width stretches. Height always stretches fully.
			if (bw > 32)
				x1 = (bw - 16) / 2;
			x2 = bw - x1;
			y2 = bh;
			break;
		default:
			// An unknown mode is reported and then falls through into the mode 2 rules.
			Debug.fail(m_sErreurMessageNonAutorise);
			// other modes are handled as the inner mode
		// INNER MODE
		case 2:
			// Ten-pixel side borders apply only above 20 pixels of width, and a 16-pixel vertical
			// band above 32 of height. For example 50x40 gives x 10..40 and y 12..28.
			if (bw > 20)
				x1 = 10;
			x2 = bw - x1;
			if (bh > 32)
				y1 = (bh - 16) / 2;
			y2 = bh - y1;
			break;
		// USE PADDING MODE
		case 3:
			y1 = m_rcPadding.top;
			y2 = _bitmap.getHeight() - m_rcPadding.bottom;
			x1 = m_rcPadding.left;
			x2 = _bitmap.getWidth() - m_rcPadding.right;
			break;
		}

		// The argument order is top, left, bottom, right, not x before y.
		final ByteBuffer buffer = NinePatchFactory.getByteBufferForFrameRect(y1, x1, y2, x2);

		// The drawable gets an empty padding Rect, so the chunk alone decides the stretching.
		return new NinePatchDrawable(AppContext.getInstance().getResources(), _bitmap, buffer.array(), new Rect(), null);
	}

	/**
	 * XORs each char in place with one of five keys chosen by index modulo 5, then returns the
	 * interned string.
	 */
	private static String decrypt(final char[] chars)
	{
		final int nLenFld = chars.length;
		int i = 0;
		for (i = 0; nLenFld > i; i++)
		{
			switch (i % 5)
			{
			case 1:
				chars[i] = (char) (chars[i] ^ 'J');
				break;
			case 2:
				chars[i] = (char) (chars[i] ^ 'S');
				break;
			case 3:
				chars[i] = (char) (chars[i] ^ 17);
				break;
			case 4:
				chars[i] = (char) (chars[i] ^ 90);
				break;
			default:
				chars[i] = (char) (chars[i] ^ 'K');
			}
		}
		return (new String(chars).intern());
	}

	private static char[] toKeyChars(final String _sKey)
	{
		// Only a one-char input gets an extra XOR. Longer and empty inputs are returned unchanged.
		final char[] chars = _sKey.toCharArray();
		if (chars.length == 1)
		{
			chars[0] = (char) (chars[0] ^ 'Z');
		}
		return chars;
	}

}
