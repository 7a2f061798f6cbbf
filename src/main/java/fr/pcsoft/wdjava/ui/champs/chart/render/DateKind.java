/*
 * Four kinds: calendar date, time of day, both together, or a duration.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

/**
 * Nature des abscisses datées d'un graphe.
 */
public enum DateKind {
	DATE,
	TIME,
	DATETIME,
	DURATION
}
