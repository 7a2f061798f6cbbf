/*
 * Runs an operation ended by its single result: send forwards to start, and setResult hands the
 * value to onResult, runs the no-argument hook, then calls finish.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Opération (AsyncOperation) lancée par start, dont le résultat est donné par setResult : il la
 * termine, après que onResult a été appelé.
 */
public abstract class AsyncResult<T> extends AsyncOperation<T> {

	protected abstract void start();

	@Override
	protected void send() {
		start();
	}

	protected void setResult(T resultat) {
		onResult(resultat);
		onResult();
		finish();
	}

	/** Le résultat est arrivé (getResult). */
	protected void onResult() {
	}
}
