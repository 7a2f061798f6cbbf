/*
 * Per-axis presentation with fixed defaults: black line and labels, automatic label rows, years as
 * the largest time unit and no first-label offset. getDateFormat chooses the label mask for a time
 * unit.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import android.graphics.Color;

import fr.pcsoft.wdjava.ui.champs.chart.render.TimeUnit;

/**
 * Présentation d'un axe : couleurs, et pour un axe de dates le nombre de rangées de libellés (0 : automatique), l'unité
 * la plus grande, le décalage du premier libellé et le masque des libellés de chaque unité.
 */
public class AxisOptions {

	private int stepCount = 0;
	private TimeUnit maxTimeUnit = TimeUnit.YEAR;
	/**
	 * These are android.graphics.Color values, not the framework Color used by ChartSettings.
	 */
	private Color lineColor = Color.valueOf(0xFF000000);
	private Color labelColor = Color.valueOf(0xFF000000);
	private long timeOffset = 0;

	public int getStepCount() {
		return stepCount;
	}

	public TimeUnit getMaxTimeUnit() {
		return maxTimeUnit;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public Color getLabelColor() {
		return labelColor;
	}

	public long getTimeOffset() {
		return timeOffset;
	}

	/** Masque d'affichage des libellés de l'unité. */
	public String getDateFormat(TimeUnit unit) {
		switch (unit) {
			case MILLISECOND:
				return "SS.CCC";
			case SECOND:
				return "HH:mm:SS";
			case MINUTE:
			// Minutes and hours share one mask; units not listed here fall back to the year mask.
			case HOUR:
				return "HH:mm";
			case DAY_OF_MONTH:
				return "JJ/MM";
			case MONTH:
				return "MMM AAAA";
			default:
				return "AAAA";
		}
	}
}
