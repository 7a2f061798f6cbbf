/*
 * The outermost SVG element, holding the x, y, width and height lengths plus the viewBox. The
 * setAttribute overloads accept only the attributes that belong to this node, and other attributes
 * are reported. The version attribute is forwarded to the owning VectorImage, but only when this
 * node is that image's root. clear releases the lengths after the base class purges the children.
 */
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

	Length x = null;
	Length y = null;
	Length width = null;
	Length height = null;

	@Override
	public void setAttribute(final SvgAttribute _attribute, final Length _val) throws SvgParseException
	{
		switch (_attribute)
		{
		case x:
			x = _val;
			break;
		case y:
			y = _val;
			break;
		case width:
			this.width = _val;
			// The value is stored before the sign check, so a negative width stays in the field
			// even though the parse exception is thrown.
			if (_val.getAmount() < 0.0F)
				throw new SvgParseException(M_ERR_MESSAGE[4]);
			break;
		case height:
			this.height = _val;
			if (_val.getAmount() < 0.0F)
				throw new SvgParseException(M_ERR_MESSAGE[3]);
			break;
		default:
			// Any other length attribute is reported and ignored, with no exception thrown.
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
			// The version can only be recorded once this node is attached to an image.
			final VectorImage root = getRoot();
			Debug.assertNotNull(root, M_ERR_MESSAGE[2]);
			if (root != null)
			{
				final SvgRoot rootSVG = root.getRootNode();
				Debug.assertEquals(rootSVG, this, M_ERR_MESSAGE[0]);
				// The version is set only when this node is the image's root node, so a nested
				// root element changes nothing.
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
	public void setAttribute(SvgAttribute _attribute, RectF _rcViewBox) throws SvgParseException
	{
		Debug.assertTrue(_attribute == SvgAttribute.viewBox, M_ERR_MESSAGE[1] + _attribute.name());
		// Any other rectangle attribute fails the assertion and is ignored.
		if (_attribute == SvgAttribute.viewBox)
		{
			this.viewBox = _rcViewBox;
		}
	}

	@Override
	public void clear()
	{
		// Children are cleared first through Container, then the Length objects this node owns are
		// released.
		super.clear();
		viewBox = null;
		if (x != null)
		{
			x.release();
			x = null;
		}
		if (y != null)
		{
			y.release();
			y = null;
		}
		if (width != null)
		{
			width.release();
			width = null;
		}
		if (height != null)
		{
			height.release();
			height = null;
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
