/*
 * Animates a chart appearing by passing each interpolated fraction to the renderer's scale and
 * repainting. reset always ends on scale 1 with the model's animation finished.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

final class ZoomAnimationListener extends fr.pcsoft.wdjava.ui.animation.TimedInterpolator {
	final ChartView chartView;

	@Override
	protected final void onStart() {
		super.onStart();
		if (!hasDuration()) {
			chartView.renderer.getChartModel().finishAnimation();
		} else {
			// An empty model leaves the scale as it is, so nothing is shrunk to 0.
			if (chartView.renderer.getChartModel().getItemCount() == 0) {
				return;
			}
			chartView.renderer.setScale(0.0f);
		}
	}

	@Override
	protected boolean onUpdate(float f) {
		chartView.renderer.setScale(f);
		chartView.invalidate();
		return true;
	}

	@Override
	protected final void reset() {
		super.reset();
		if (chartView.renderer != null) {
			chartView.renderer.getChartModel().finishAnimation();
			chartView.renderer.setScale(1.0f);
			chartView.invalidate();
		}
	}

	public ZoomAnimationListener(ChartView chartView) {
		this.chartView = chartView;
	}
}
