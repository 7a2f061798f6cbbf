/*
 * Lays out and labels a value axis of a Cartesian chart. computeTicks sets the step and the tick
 * count. When the model has a date kind, it hands the layout to a TimeScaleRenderer, which then
 * supplies the step in milliseconds, the offset of the first aligned tick, the labels and the
 * extra label rows that drawAxis paints. init must run first because it keeps the plot rectangle
 * that getTickSpacing and drawAxis use, and release drops the time scale.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.text.TextPaint;

import fr.pcsoft.wdjava.ui.champs.chart.ChartUtils;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisOrientation;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSettings;
import fr.pcsoft.wdjava.ui.utils.Bounds;

/**
 * Axe de valeurs : graduations au pas calculé par le modèle, libellés des valeurs ; l'axe des points rangés par indice
 * porte leurs libellés entre ses graduations. L'axe des dates est celui de TimeScaleRenderer : son unité et son pas,
 * une première graduation au premier point puis des graduations alignées sur l'unité, et sous les libellés les rangées
 * des unités plus grandes.
 */
public class ValueAxis extends PlotAxis {

	/**
	 * Created on the first date layout and reused by later layouts until release.
	 */
	private TimeScaleRenderer timeScale = null;
	private Bounds plotRect;
	/** Écart entre le premier point et la première graduation alignée, en pas. */
	private double premierEcart;

	public ValueAxis(CartesianChartPlot plot) {
		super(plot);
	}

	@Override
	public void init(AxisModel axisModel, ChartSettings chart, Bounds plotRect, TextPaint paint, float scale) {
		this.plotRect = plotRect;
		super.init(axisModel, chart, plotRect, paint, scale);
	}

	/**
	 * timeScale is only cleared by release, so its presence alone does not show that the current
	 * model is a date axis.
	 */
	private boolean isTimeScale() {
		return timeScale != null && model.getDateKind() != null;
	}

	@Override
	protected void computeTicks(double length, TextPaint paint) {
		// Value range from origin to maximum; length / etendue below is pixels per value unit.
		final double etendue = model.getMaxValue() - model.getOriginValue();
		step = model.getStep();
		// A zero length skips the date layout and keeps the model's step.
		if (model.getDateKind() != null && length > 0) {
			if (timeScale == null) {
				timeScale = new TimeScaleRenderer();
			}
			timeScale.computeLayout(model, model.getOriginValue(), model.getMaxValue(), length / etendue, step, paint, model.getOptions());
			step = timeScale.getStepMillis();
			// Turns the time scale's pixel offset into a fraction of a step, using step × length /
			// etendue pixels per step. Example: length 400, etendue 100 and step 20 give 80 px per
			// step, so an offset of 40 px becomes 0.5.
			premierEcart = timeScale.getOffsetPixels() / (step * length / etendue);
		}
		// Ticks from origin to maximum inclusive. The 1e-9 keeps a ratio such as 5.0000000001 from
		// adding a tick. Example: etendue 100 with step 20 gives 6 ticks, and etendue 90 also
		// gives 6, with the last one beyond the maximum.
		count = (int) Math.ceil(etendue / step - 1e-9) + 1;
	}

	@Override
	public TickSpacing getTickSpacing() {
		if (!isTimeScale()) {
			return null;
		}
		// Rescales the stored fraction by the current pixel step, so the offset follows the axis
		// length: 0.5 with 80 px per step gives 40 px.
		final int ecart = (int) Math.round(premierEcart * getPixelStep(getAxisLength(plotRect)));
		return new TickSpacing() {
			@Override
			public boolean isFixed() {
				return false;
			}

			@Override
			public int getSpacing() {
				return ecart;
			}
		};
	}

	@Override
	protected int getLabelRows() {
		// Only a horizontal date axis gets more than one row, and its row count is the time
		// scale's step count.
		return isTimeScale() && model.getOrientation() == AxisOrientation.HORIZONTAL ? timeScale.getStepCount() : 1;
	}

	@Override
	protected boolean isBetweenTicks() {
		// A horizontal axis without categories holds the points by index, so its labels sit
		// between ticks.
		return model.getOrientation() == AxisOrientation.HORIZONTAL && model.getCategories() == null;
	}

	@Override
	protected String getLabel(int index) {
		// Between-ticks labels take priority over the date and numeric cases and come from the
		// chart model for the point index.
		if (isBetweenTicks()) {
			return plot.getChartModel().getCategoryLabel(index);
		}
		if (isTimeScale()) {
			return timeScale.formatTick(index, (long) model.getOriginValue(), model.getOptions());
		}
		// Numeric label: origin plus index steps, so origin 0, step 20 and index 3 give 60.
		return ChartUtils.formatValue(model.getOriginValue() + index * step, null, true);
	}

	@Override
	public void drawAxis(Canvas canvas, ChartSettings chart, Bounds plotBounds, Bounds plotRect, int originX, int originY, TextPaint paint, float scale) {
		super.drawAxis(canvas, chart, plotBounds, plotRect, originX, originY, paint, scale);
		// The extra rows are drawn only for a multi-row axis whose labels do not alternate.
		if (getLabelRows() > 1 && !model.isAlternate()) {
			// Les rangées commencent sous les libellés ; la première graduation alignée tombe sur celle de l'axe.
			final int pas = getPixelStep(getAxisLength(plotRect));
			timeScale.setLabelHeight(getMinStep());
			// Subtracting the time scale's own offset from the axis spacing lines up both first
			// aligned ticks. Example: a spacing of 40 and an offset of 40 start the rows at the
			// left edge, so both place that tick at left + 40.
			timeScale.drawTicks(canvas, plotRect.getLeft() + getTickSpacing().getSpacing() - timeScale.getOffsetPixels(),
					originY + ChartMetrics.LABEL_SPACING, count, pas, paint, model.getOptions(), 0);
		}
	}

	@Override
	public void release() {
		// Releases and drops the time scale before the base axis, so the next date layout creates
		// a new one.
		if (timeScale != null) {
			timeScale.release();
			timeScale = null;
		}
		super.release();
	}
}
