/*
 * Shapes a pen gives where two line segments meet.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Jointure des traits : en pointe, arrondie, biseautée.
 */
public enum LineJoin {
	MITER,
	ROUND,
	BEVEL
}
