/*
 * Object-valued operation: send runs launchCalendar, setResult passes a value to onResult without
 * ending the operation, and terminate calls finish.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Opération (AsyncOperation) lancée par launchCalendar, dont le résultat est donné par setResult ;
 * terminate la termine.
 */
public abstract class WaitableTask extends AsyncOperation<Object> {

	protected abstract void launchCalendar();

	@Override
	protected void send() {
		launchCalendar();
	}

	protected void setResult(Object resultat) {
		onResult(resultat);
	}

	public void terminate() {
		finish();
	}
}
