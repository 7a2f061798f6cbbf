/*
 * Contract for a control holding a progress value within min and max bounds, set directly or
 * animated with a duration and delay.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.ui.UIElement;

public interface ProgressGauge extends UIElement
{
	int getMaxProgress();

  int getMinProgress();

  int getProgressValue();

  void setMaxProgress(int progressMax);

  void setMinProgress(int progressMin);

  void setProgressValue(int progressValue);

  void setProgressValue(int progressValue, int durationAnim, int delayAnim);
}
