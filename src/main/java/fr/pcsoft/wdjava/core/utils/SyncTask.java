/*
 * Integer-valued operation: send runs doTask, each reportValue method passes its value to onResult
 * without ending the operation, and markDone calls finish, so several values can be reported
 * before the end.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Lecture (AsyncOperation) lancée par doTask, dont la valeur est donnée par reportValueX, Y ou Z selon
 * l'axe lu ; markDone la termine.
 */
public abstract class SyncTask extends AsyncOperation<Integer> {

	protected abstract void doTask();

	@Override
	protected void send() {
		doTask();
	}

	public void reportValueX(Integer valeur) {
		onResult(valeur);
	}

	public void reportValueY(Integer valeur) {
		onResult(valeur);
	}

	public void reportValueZ(Integer valeur) {
		onResult(valeur);
	}

	public void markDone() {
		finish();
	}
}
