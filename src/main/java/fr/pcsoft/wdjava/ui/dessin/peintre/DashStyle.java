/*
 * Dash patterns a pen can draw lines with.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Style de trait : continu, tirets, pointillés, tirets et points.
 */
public enum DashStyle {
	CONTINUOUS,
	DASH,
	DOT,
	DASH_DOT
}
