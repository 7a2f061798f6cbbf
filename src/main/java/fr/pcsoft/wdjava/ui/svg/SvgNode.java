/*
 * Base for SVG tree nodes, holding the parent link that attach sets and clear resets. getRoot
 * walks up through parents until a parent answers directly, so a detached node has no root. A node
 * is meant to be attached once, and clear is needed before it can be attached again.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Debug;

public abstract class SvgNode implements Node2
{
	private final static String errorMessageNonAutorise = decrypt(toKeyChars(""));
	/**
	 * Le parent du noeud
	 */
	private ChildNodes m_parent = null;

	@Override
	public final ChildNodes getParent()
	{
		return m_parent;
	}

	@Override
	public VectorImage getRoot()
	{
		// The lookup is delegated up the parent chain, so its result depends on the whole chain
		// being attached.
		return (m_parent != null ? m_parent.getRoot() : null);
	}

	@Override
	public void clear()
	{
		m_parent = null;
	}

	@Override
	public void attach(final ChildNodes _parent) throws SvgParseException
	{
		// A second attach without a clear only fails the debug assertion, then overwrites the
		// parent anyway.
		Debug.assertNull(m_parent, errorMessageNonAutorise);
		m_parent = _parent;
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
				chars[i] = (char) (chars[i] ^ 82);
				break;
			case 2:
				chars[i] = (char) (chars[i] ^ 33);
				break;
			case 3:
				chars[i] = (char) (chars[i] ^ 44);
				break;
			case 4:
				chars[i] = (char) (chars[i] ^ 55);
				break;
			default:
				chars[i] = (char) (chars[i] ^ 68);
			}
		}
		return (new String(chars).intern());
	}

	private static char[] toKeyChars(final String _sKey)
	{
		final char[] chars = _sKey.toCharArray();
		if (chars.length == 1)
		{
			chars[0] = (char) (chars[0] ^ '7');
		}
		return chars;
	}

}
