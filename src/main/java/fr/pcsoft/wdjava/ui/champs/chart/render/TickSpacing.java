/*
 * Lets an axis report that its first tick does not follow the regular step, and by how many pixels
 * it is offset.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

/**
 * Écart en pixels de la première graduation d'un axe dont la première graduation n'est pas au pas des autres.
 */
public interface TickSpacing {

	/** Vrai si la première graduation est au pas des autres. */
	boolean isFixed();

	/**
	 * Pixels from the start of the axis to its first tick.
	 */
	int getSpacing();
}
