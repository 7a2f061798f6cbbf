package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Path;
import android.graphics.RectF;

import fr.pcsoft.wdjava.core.debug.Debug;

public abstract class Element2 extends SvgNode
{
	private final static String[] M_ERR_MESSAGE = { //
			decrypt(toKeyChars("")), //$NON-NLS-1$
			decrypt(toKeyChars("")) //$NON-NLS-1$
	};

	/**
	 * ID de l'élément (si défini)
	 */
	private String m_sID = null;

	/**
	 * Style de l'élément (si défini)
	 */
	private SvgStyle m_style = null;

	/**
	 * Bornes de l'élément
	 */
	private RectF m_bounds = null;

	@Override
	public void clear()
	{
		super.clear();

		m_sID = null;
		if (m_style != null)
		{
			m_style.release();
			m_style = null;
		}
	}

	/**
	 * Méthode permettant de retourner le style associé à l'élément ou de le
	 * créer s'il n'existe pas encore.
	 * 
	 * @return le style associé à l'élément
	 */
	public final SvgStyle getOrCreateStyle()
	{
		if (m_style == null)
			m_style = new SvgStyle();
		return m_style;
	}

	/**
	 * Méthode permettant de retourner les bornes de l'élément.
	 * 
	 * @return les bornes de l'élément
	 */
	public final RectF getBounds()
	{
		return m_bounds;
	}

	/**
	 * Méthode permettant de définir les bornes de l'élément.
	 * 
	 * @param _bounds
	 *            les nouvelles bornes de l'élément
	 */
	public final void setBounds(final RectF _bounds)
	{
		this.m_bounds = _bounds;
	}

	/**
	 * Méthode permettant de retourner le style associé à l'élément ou <code>null</code>
	 * si aucun style n'est associé à l'élément.
	 * 
	 * @return le style associé à l'élément
	 */
	public final SvgStyle getStyle()
	{
		return m_style;
	}

	/**
	 * Méthode permettant de retourner l'ID de l'élément s'il est défini.
	 * 
	 * @return l'ID de l'élément.
	 */
	public final String getId()
	{
		return m_sID;
	}

	/**
	 * Méthode permettant de définir l'ID de l'élément.
	 * 
	 * @param _sID
	 *            l'ID de l'élément
	 */
	public final void setId(final String _sID)
	{
		this.m_sID = _sID;
	}

	public void setAttribute(SvgAttribute att, float floatValue) throws SvgParseException
	{
		Debug.warning(M_ERR_MESSAGE[1] + att.name() + M_ERR_MESSAGE[0] + this.getClass().getName());
	}

	public void setAttribute(SvgAttribute att, String stringValue) throws SvgParseException
	{
		Debug.warning(M_ERR_MESSAGE[1] + att.name() + M_ERR_MESSAGE[0] + this.getClass().getName());
	}

	public void setAttribute(final SvgAttribute att, final Length lengthValue) throws SvgParseException
	{
		Debug.warning(M_ERR_MESSAGE[1] + att.name() + M_ERR_MESSAGE[0] + this.getClass().getName());
	}

	public void setAttribute(final SvgAttribute att, final Path pathValue) throws SvgParseException
	{
		Debug.warning(M_ERR_MESSAGE[1] + att.name() + M_ERR_MESSAGE[0] + this.getClass().getName());
	}

	public void setAttribute(final SvgAttribute att, final RectF rectValue) throws SvgParseException
	{
		Debug.warning(M_ERR_MESSAGE[1] + att.name() + M_ERR_MESSAGE[0] + this.getClass().getName());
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
				chars[i] = (char) (chars[i] ^ 'l');
				break;
			case 2:
				chars[i] = (char) (chars[i] ^ 'k');
				break;
			case 3:
				chars[i] = (char) (chars[i] ^ '/');
				break;
			case 4:
				chars[i] = (char) (chars[i] ^ 90);
				break;
			default:
				chars[i] = (char) (chars[i] ^ 14);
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
