/*
 * Reposts itself on the UI handler: startDelayed posts it, and each run calls execute and then
 * reposts after periode ms while enCours is still set. cancel clears the flag, drops pending posts
 * and calls onStop only once, however many times it is called.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.thread.UiThread;

/**
 * Tâche répétée sur le thread de l'interface : execute est appelé à chaque période jusqu'à cancel.
 */
public abstract class DelayedTask implements Runnable {

	private final int periode;
	private boolean enCours = false;

	public DelayedTask(int periode) {
		this.periode = periode;
	}

	public abstract void execute();

	/** Appelé quand la tâche est arrêtée. */
	protected void onStop() {
	}

	public void start() {
		startDelayed(0);
	}

	/** Première exécution après ce délai (ms), puis à chaque période. */
	public void startDelayed(int delai) {
		enCours = true;
		UiThread.getHandler().postDelayed(this, delai);
	}

	public boolean isRunning() {
		return enCours;
	}

	public void cancel() {
		if (enCours) {
			enCours = false;
			UiThread.getHandler().removeCallbacks(this);
			onStop();
		}
	}

	@Override
	public void run() {
		if (enCours) {
			execute();
			// Checked again because execute may itself call cancel; reposting at that point would
			// restart a stopped task.
			if (enCours) {
				UiThread.getHandler().postDelayed(this, periode);
			}
		}
	}
}
