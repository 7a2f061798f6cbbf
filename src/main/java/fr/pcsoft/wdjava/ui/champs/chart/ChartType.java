/*
 * Drawing kinds shared by charts and single series; COMBINED covers mixed series.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

/**
 * Type d'un graphe ou d'une de ses séries.
 */
public enum ChartType {
	LINE,
	AREA,
	BAR,
	STACKED_BAR,
	SCATTER,
	RADAR,
	PIE,
	DONUT,
	COMBINED
}
