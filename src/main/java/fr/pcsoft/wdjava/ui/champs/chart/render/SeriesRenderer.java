package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisOptions;

/**
 * Abstract base class for chart series renderers.
 */
public abstract class SeriesRenderer implements Renderer {
	protected CartesianChartPlot axisContext;

	public SeriesRenderer(CartesianChartPlot cp) {
		axisContext = cp;
	}

	/**
	 * Converts a series value to its position on the axis.
	 */
	protected abstract long valueToPosition(double value, double axisOffset, int serie, int index, boolean secondary);

	protected abstract ChartType getChartType();

	protected abstract void drawSeries(Canvas canvas, int serie, AxisOptions pos);

	public abstract boolean isApplicable(AxisOptions axisModel);
}
