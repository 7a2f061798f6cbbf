/*
 * How a touched chart point is marked; ChartSettings starts with SIMPLE.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

/**
 * Repère du point touché : bulle seule, réticule, ou ligne verticale et les points de toutes les séries.
 */
public enum CursorMode {
	SIMPLE,
	CROSSHAIRS,
	MULTIPLE_CROSSHAIRS
}
