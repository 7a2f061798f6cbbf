package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.ui.ControlInterface;

public interface ProgressGauge extends ControlInterface
{
	int getMaxProgress();

  int getMinProgress();

  int getProgressValue();

  void setMaxProgress(int progressMax);

  void setMinProgress(int progressMin);

  void setProgressValue(int progressValue);

  void setProgressValue(int progressValue, int durationAnim, int delayAnim);
}
