/*
 * Holds a gauge's value and bounds, and redraws its JaugeView whenever one changes; that view is
 * made by creerVue and reads the values back through the getters and isVertical. A value change
 * with a duration does not redraw at once: the old and new values go to a ProgressAnimator
 * instead.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.view.View;

import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Jauge : barre remplie de sa valeur entre ses bornes, horizontale ou verticale ; un changement de
 * valeur peut être animé.
 */
public class WDJauge extends Champ implements ProgressGauge {

	int value = 0;
	int minValue = 0;
	int maxValue = 100;
	boolean vertical = false;
	/**
	 * Made on the first animated change and reused after that; null until then.
	 */
	ProgressAnimator animator;
	JaugeView gaugeView;

	@Override
	protected View creerVue(Context context) {
		gaugeView = new JaugeView(this, context);
		return gaugeView;
	}

	boolean isVertical() {
		return vertical;
	}

	@Override
	public int getMaxProgress() {
		return maxValue;
	}

	@Override
	public int getMinProgress() {
		return minValue;
	}

	@Override
	public int getProgressValue() {
		return value;
	}

	@Override
	public void setMaxProgress(int progressMax) {
		maxValue = progressMax;
		refresh();
	}

	@Override
	public void setMinProgress(int progressMin) {
		minValue = progressMin;
		refresh();
	}

	@Override
	public void setProgressValue(int progressValue) {
		setProgressValue(progressValue, 0, 0);
	}

	/** Nouvelle valeur, atteinte depuis l'ancienne en durationAnim ms après delayAnim ms (0 : aussitôt). */
	@Override
	public void setProgressValue(int progressValue, int durationAnim, int delayAnim) {
		// The target is stored at once, so getProgressValue returns it even while the animation
		// runs; e.g. going from 20 to 80 over 500 ms starts the animator from 20.
		final int depart = value;
		value = progressValue;
		if (durationAnim > 0 && gaugeView != null) {
			if (animator == null) {
				animator = new ProgressAnimator(this);
			}
			// A running animation is stopped before it gets a new start value and duration.
			animator.stop();
			animator.setStartValue(depart);
			animator.setDuration(durationAnim);
			animator.start(delayAnim);
		}
		else {
			refresh();
		}
	}

	private void refresh() {
		if (gaugeView != null) {
			gaugeView.invalidate();
		}
	}
}
