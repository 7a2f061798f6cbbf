/*
 * Attributes the SVG reader understands, each with its spelling in documents: the constant's name
 * unless a hyphenated name is given.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Attributs SVG reconnus par le lecteur ({@link SvgParser}), avec leur nom dans le document.
 */
enum SvgAttribute
{
	cx, cy, d, enablebackground("enable-background"), fill, fillmode("fill-rule"), height, href, left, name, pathLength, points, r, rx, ry, stroke,
	stroke_width("stroke-width"), top, version, viewBox, width, x, x1, x2, y, y1, y2;

	private final String xmlName;

	private SvgAttribute()
	{
		xmlName = name();
	}

	private SvgAttribute(final String _xmlName)
	{
		xmlName = _xmlName;
	}

	/**
	 * L'attribut de ce nom, ou <code>null</code> pour un attribut non reconnu.
	 */
	static SvgAttribute fromName(final String _xmlName)
	{
		for (final SvgAttribute attribute : values())
		{
			// Linear search with exact, case-sensitive matching; an unknown name gives null.
			if (attribute.xmlName.equals(_xmlName))
				return attribute;
		}
		return null;
	}
}
