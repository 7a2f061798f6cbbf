/*
 * Supplies axis positions for one series by passing each of its values to
 * AreaRenderer.valueToPosition, together with the origin value and the axis choice fixed at
 * construction.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import fr.pcsoft.wdjava.ui.champs.chart.model.PositionProvider;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;

class SeriesPositionMapper extends PositionProvider {
	final AreaRenderer areaRenderer;
	final WDChartSeries series;
	final double originValue;
	final boolean onSecondaryAxis;

	SeriesPositionMapper(AreaRenderer areaRenderer, int valueCount, WDChartSeries series, double originValue, boolean onSecondaryAxis) {
		super(valueCount);
		this.areaRenderer = areaRenderer;
		this.series = series;
		this.originValue = originValue;
		this.onSecondaryAxis = onSecondaryAxis;
	}

	@Override
	protected long computePosition(int i) {
		// Index i selects both the series value and the point index; serie is the series number
		// held by PositionProvider.
		return areaRenderer.valueToPosition(series.getValueAt(i), originValue, this.serie, i, onSecondaryAxis);
	}
}
