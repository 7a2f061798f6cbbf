/*
 * Draws stacked bars: every series shares a single slot, so each point gets one bar. Each series'
 * segment starts at the base that getStack returns for that point.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;

/**
 * Dessin des séries en barres empilées : une barre par point, chaque série posée sur les valeurs de même signe des
 * séries empilées qui la précèdent.
 */
public class StackedBarRenderer extends BarRenderer {

	public StackedBarRenderer(CartesianChartPlot plot) {
		super(plot);
	}

	@Override
	protected ChartType getChartType() {
		return ChartType.STACKED_BAR;
	}

	/**
	 * One slot per point means all stacked series sit at the same position instead of side by
	 * side.
	 */
	@Override
	protected int getSlotCount() {
		return 1;
	}

	@Override
	protected int getSlot(int serie) {
		return 0;
	}

	/**
	 * Sums the values at this index of the earlier series that are stacked bars on the same axis
	 * and have the same sign as this series' value, with zero counted as positive. Example: values
	 * 3, -2, 4 for series 0 to 2 give series 1 a base of 0 and series 2 a base of 3.
	 */
	@Override
	protected double getStack(int serie, int index, boolean secondary) {
		final ChartModel modele = axisContext.getChartModel();
		final boolean positif = modele.getSeries(serie, false).getValueAt(index) >= 0;
		double pile = 0;
		for (int no = 0; no < serie; no++) {
			final WDChartSeries s = modele.getSeries(no, false);
			final double v = s.getValueAt(index);
			if (s.getChartType() == ChartType.STACKED_BAR && s.isOnSecondaryAxis() == secondary && (v >= 0) == positif) {
				pile += v;
			}
		}
		return pile;
	}
}
