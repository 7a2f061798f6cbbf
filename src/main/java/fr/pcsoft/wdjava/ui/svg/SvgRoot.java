package fr.pcsoft.wdjava.ui.svg;

import android.graphics.RectF;

import fr.pcsoft.wdjava.core.debug.Debug;

public final class SvgRoot extends Container
{
	private final static String[] M_ERR_MESSAGE = { //
			decrypt(toKeyChars("")), //$NON-NLS-1$
			decrypt(toKeyChars("")), //$NON-NLS-1$
			decrypt(toKeyChars("")), //$NON-NLS-1$
			decrypt(toKeyChars("")), //$NON-NLS-1$
			decrypt(toKeyChars("")) //$NON-NLS-1$
	};

	/**
	 * Boîte du viewBox
	 */
	private RectF viewBox;

	Length fill = null;
	Length stroke = null;
	Length strokeWidth = null;
	Length opacity = null;

	@Override
	public void setAttribute(final SvgAttribute _attribute, final Length _val) throws SvgParseException
	{
		switch (_attribute)
		{
		case fill:
			fill = _val;
			break;
		case stroke:
			stroke = _val;
			break;
		case stroke_width:
			this.strokeWidth = _val;
			if (_val.getValue() < 0.0F)
				throw new SvgParseException(M_ERR_MESSAGE[4]);
			break;
		case opacity:
			this.opacity = _val;
			if (_val.getValue() < 0.0F)
				throw new SvgParseException(M_ERR_MESSAGE[3]);
			break;
		default:
			Debug.error(M_ERR_MESSAGE[1] + _attribute.name());
			break;
		}
	}

	@Override
	public void setAttribute(SvgAttribute _attribute, String _stringValue) throws SvgParseException
	{
		Debug.assertTrue(_attribute == SvgAttribute.version, M_ERR_MESSAGE[1] + _attribute.name());
		if (_attribute == SvgAttribute.version)
		{
			final SvgDocument root = getRoot();
			Debug.assertNotNull(root, M_ERR_MESSAGE[2]);
			if (root != null)
			{
				final SvgRoot rootSVG = root.getRootElement();
				Debug.assertEquals(rootSVG, this, M_ERR_MESSAGE[0]);
				if (rootSVG == this)
				{
					root.setVersion(_stringValue);
				}
			}
		}
	}

	public final RectF getViewBox()
	{
		return viewBox;
	}

	@Override
	public void setAttribute(SvgAttribute _attribute, RectF _rcDialogBox) throws SvgParseException
	{
		Debug.assertTrue(_attribute == SvgAttribute.viewBox, M_ERR_MESSAGE[1] + _attribute.name());
		if (_attribute == SvgAttribute.viewBox)
		{
			this.viewBox = _rcDialogBox;
		}
	}

	@Override
	public void detach()
	{
		super.detach();
		viewBox = null;
		if (fill != null)
		{
			fill.release();
			fill = null;
		}
		if (stroke != null)
		{
			stroke.release();
			stroke = null;
		}
		if (strokeWidth != null)
		{
			strokeWidth.release();
			strokeWidth = null;
		}
		if (opacity != null)
		{
			opacity.release();
			opacity = null;
		}
	}

	private static String decrypt(final char[] chars)
	{
		final int nLenFld = chars.length;
		int i = 0;
		for (i = 0; nLenFld > i; i++)
		{
			switch (i % 5)
			{
			case 1:
				chars[i] = (char) (chars[i] ^ 'A');
				break;
			case 2:
				chars[i] = (char) (chars[i] ^ 'w');
				break;
			case 3:
				chars[i] = (char) (chars[i] ^ 30);
				break;
			case 4:
				chars[i] = (char) (chars[i] ^ 90);
				break;
			default:
				chars[i] = (char) (chars[i] ^ 31);
			}
		}
		return (new String(chars).intern());
	}

	private static char[] toKeyChars(final String _sKey)
	{
		final char[] chars = _sKey.toCharArray();
		if (chars.length == 1)
		{
			chars[0] = (char) (chars[0] ^ 'Z');
		}
		return chars;
	}

}
