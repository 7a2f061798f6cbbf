/*
 * Animates a gauge from a start value toward its current progress value, storing the rounded
 * interpolated integer and redrawing the gauge view on each step and on reset.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.animation.TimedInterpolator;

final class ProgressAnimator	extends TimedInterpolator {
  
  final WDJauge jauge;
  
	private int startValue = 0;
	private int animatedValue = 0;

	/**
	 * Redraws the gauge view, from the UI thread or from any other thread.
	 */
	private final void refreshView() {
		// invalidate must run on the UI thread, so other threads post the redraw instead.
		if ( UiThread.isUiThread() ) {
			jauge.gaugeView.invalidate();
		} else {
			jauge.gaugeView.postInvalidate();
		}
	}
	
	@Override
	protected void reset() {
	  super.reset();
	  refreshView();
	}	  
	
	public final int getAnimatedValue() {
		return this.animatedValue;
	}
	
	public final void setStartValue(final int startValue) {
		this.startValue = startValue;
	}
	
	ProgressAnimator(final WDJauge jauge) {
		super();
		this.jauge = jauge;
	}
	
	@Override
	protected boolean onUpdate(float ratio) {
		// Linear blend; start 20, target 80 at ratio 0.5 gives 50.
		this.animatedValue = java.lang.Math.round(jauge.getProgressValue() * ratio + (1f-ratio)*this.startValue);
    refreshView();

    return true;
	}
}
