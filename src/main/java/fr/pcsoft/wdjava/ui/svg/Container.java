package fr.pcsoft.wdjava.ui.svg;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import fr.pcsoft.wdjava.core.debug.Debug;

abstract class Container extends Element2 implements ChildNodes
{
	private final static String errorMessageNonAutorise= decrypt(toKeyChars(""));
	/**
	 * Liste des noeuds fils de l'objet
	 */
	private LinkedList<SvgNode> children = null;

	/**
	 * Méthode permettant de définir la liste des noeuds fils de l'objet
	 * 
	 * @param _children
	 */
	public final void setChildren(final List<SvgNode> _children)
	{
		Debug.assertTrue(children == null || children.size() == 0, errorMessageNonAutorise);

		children = _children instanceof LinkedList<?> ? (LinkedList<SvgNode>) _children : new LinkedList<SvgNode>(_children);
	}

	@Override
	public List<SvgNode> getChildren()
	{
		return (children == null ? Collections.EMPTY_LIST : children);
	}

	/**
	 * Méthode permettant de retourner le dernier noeud fils de l'objet.
	 * 
	 * @return le dernier noeud fils de l'objet ou <code>null</code>
	 */
	public final SvgNode getLastChild()
	{
		return (children != null ? children.getLast() : null);
	}

	/**
	 * Méthode permettant de retourner le nombre de noeuds fils attachés à
	 * l'objet
	 * 
	 * @return le nombre de noeud fils de l'objet
	 */
	public final int getChildCount()
	{
		return (children != null ? children.size() : 0);
	}

	@Override
	public void addChild(final SvgNode _child) throws SvgParseException
	{
		if (children == null)
			children = new LinkedList<SvgNode>();
		children.add(_child);
	}

	@Override
	public void clear()
	{
		super.clear();
		// Purge les fils.
		if (children != null)
		{
			for (final SvgNode child : children)
			{
				child.clear();
			}
			children.clear();
			children = null;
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
				chars[i] = (char) (chars[i] ^ 'u');
				break;
			case 2:
				chars[i] = (char) (chars[i] ^ '}');
				break;
			case 3:
				chars[i] = (char) (chars[i] ^ 14);
				break;
			case 4:
				chars[i] = (char) (chars[i] ^ 17);
				break;
			default:
				chars[i] = (char) (chars[i] ^ 23);
			}
		}
		return (new String(chars).intern());
	}

	private static char[] toKeyChars(final String _sKey)
	{
		final char[] chars = _sKey.toCharArray();
		if (chars.length == 1)
		{
			chars[0] = (char) (chars[0] ^ 17);
		}
		return chars;
	}

}
