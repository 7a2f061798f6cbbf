/*
 * Holds one element's fill, stroke and stroke width, where null means "take the parent's value".
 * Also holds a flag for measuring the bounds of drawn text.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Style d'un élément : ce qui n'y est pas défini (<code>null</code>) est hérité du parent.
 */
final class SvgStyle
{
	/**
	 * Couleurs ARGB du remplissage et du trait (transparent pour "none").
	 */
	Integer fill = null;
	Integer stroke = null;
	Length strokeWidth = null;

	/**
	 * Mesure des bornes du texte dessiné ({@link TextBounds}).
	 */
	boolean boundsEnabled = false;

	/**
	 * Resets only the three inheritable values, so boundsEnabled keeps its current setting.
	 */
	void release()
	{
		fill = null;
		stroke = null;
		strokeWidth = null;
	}
}
