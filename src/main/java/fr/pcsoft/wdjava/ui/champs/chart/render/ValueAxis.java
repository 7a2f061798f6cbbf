package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.text.TextPaint;

import fr.pcsoft.wdjava.ui.champs.chart.ChartUtils;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisOrientation;

/**
 * Axe de valeurs : graduations au pas calculé par le modèle, libellés des valeurs ; l'axe des points rangés par indice
 * porte leurs libellés entre ses graduations ; l'axe des dates prend l'unité et le pas de TimeScaleRenderer, pour que ses
 * libellés ne se chevauchent pas.
 */
public class ValueAxis extends PlotAxis {

	private TimeScaleRenderer timeScale = null;

	public ValueAxis(CartesianChartPlot plot) {
		super(plot);
	}

	@Override
	protected void computeTicks(double length, TextPaint paint) {
		final double etendue = model.getMaxValue() - model.getOriginValue();
		step = model.getStep();
		if (model.getDateKind() != null && length > 0) {
			if (timeScale == null) {
				timeScale = new TimeScaleRenderer();
			}
			timeScale.computeLayout(model, model.getOriginValue(), model.getMaxValue(), length / etendue, step, paint, model.getOptions());
			step = timeScale.getStepMillis();
		}
		count = (int) Math.ceil(etendue / step - 1e-9) + 1;
	}

	@Override
	protected boolean isBetweenTicks() {
		return model.getOrientation() == AxisOrientation.HORIZONTAL && model.getCategories() == null;
	}

	@Override
	protected String getLabel(int index) {
		if (isBetweenTicks()) {
			return plot.getChartModel().getCategoryLabel(index);
		}
		final double valeur = model.getOriginValue() + index * step;
		if (timeScale != null && model.getDateKind() != null) {
			return timeScale.formatTick(0, (long) valeur, model.getOptions());
		}
		return ChartUtils.formatValue(valeur, null, true);
	}

	@Override
	public void release() {
		if (timeScale != null) {
			timeScale.release();
			timeScale = null;
		}
		super.release();
	}
}
