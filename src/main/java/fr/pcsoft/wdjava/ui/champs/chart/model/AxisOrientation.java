/*
 * Direction of an axis, derived by AxisModel.getOrientation: X and X2 are horizontal, the others
 * vertical.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

public enum AxisOrientation {
	HORIZONTAL,
	VERTICAL
}
