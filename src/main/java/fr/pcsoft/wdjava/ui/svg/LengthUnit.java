/*
 * Units a length may carry; lookup by name covers every unit except percent.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Unités des longueurs SVG (voir {@link Length#toPixels(float)}).
 */
public enum LengthUnit
{
	px, in, cm, mm, pt, pc, percent;

	/**
	 * Unité de ce nom de deux lettres ("px", "cm", ...), ou <code>null</code> si elle n'existe pas.
	 */
	static LengthUnit getUnitFromName(final String _name)
	{
		for (final LengthUnit unit : values())
		{
			// percent is never returned, even for the name "percent".
			if (unit != percent && unit.name().equals(_name))
				return unit;
		}
		return null;
	}
}
