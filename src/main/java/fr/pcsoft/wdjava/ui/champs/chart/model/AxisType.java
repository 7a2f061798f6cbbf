/*
 * Names the four chart axes; ChartModel creates X and Y at construction and adds Y2 when compute
 * finds a secondary-axis series.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * Axe d'un graphe : X et Y, et leurs axes secondaires X2 (en haut) et Y2 (à droite).
 */
public enum AxisType {
	X,
	Y,
	X2,
	Y2
}
