/*
 * Holds what a use element points to: the id in href, an x and y offset, and the node found for
 * that id. VectorRenderer shifts the canvas by x and y before drawing that node.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Contenu que désigne l'élément use qui y est attaché ({@link UseElement}) : l'élément du document dont l'id
 * est donné par href (trouvé par {@link VectorImage#findChild}), dessiné décalé de x et y.
 */
final class UseTarget extends ContentElement implements Target2
{
	String href = null;
	Length x = null;
	Length y = null;

	/**
	 * Elément désigné, trouvé à la fin de la lecture du document
	 */
	SvgNode reference = null;

	@Override
	public void setAttribute(final SvgAttribute _attribute, final String _value)
	{
		// Any other string attribute is ignored.
		if (_attribute == SvgAttribute.href)
			href = _value;
	}

	@Override
	public void setAttribute(final SvgAttribute _attribute, final Length _value)
	{
		// An offset that is never set stays null, and VectorRenderer.toPixels turns null into 0.
		if (_attribute == SvgAttribute.x)
			x = _value;
		else if (_attribute == SvgAttribute.y)
			y = _value;
	}

	@Override
	public void clear()
	{
		super.clear();
		// Only the found node is dropped here; href, x and y keep their values.
		reference = null;
	}
}
