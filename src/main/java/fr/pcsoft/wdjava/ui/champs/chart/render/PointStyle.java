package fr.pcsoft.wdjava.ui.champs.chart.render;

/**
 * Symbole dessiné sur les points d'une série.
 */
public enum PointStyle {
	NONE,
	CIRCLE,
	SQUARE,
	TRIANGLE,
	DIAMOND,
	CROSS
}
