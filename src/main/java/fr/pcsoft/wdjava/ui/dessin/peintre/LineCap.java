/*
 * Shapes a pen gives to the ends of a line.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Extrémité des traits : coupée, arrondie, carrée.
 */
public enum LineCap {
	BUTT,
	ROUND,
	SQUARE
}
