/*
 * Turns an operation whose answer comes through callbacks into a blocking call.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.ui.utils.EventLoop;

/**
 * Opération dont le résultat arrive plus tard (par un récepteur de diffusion, ...) : execute la
 * lance (send) et attend qu'elle se termine (finish), après que onResult a reçu son résultat.
 */
public abstract class AsyncOperation<T> {

	private T resultat;
	private boolean terminee;

	protected abstract void send();

	public void onResult(T resultat) {
		this.resultat = resultat;
	}

	public T getResult() {
		return resultat;
	}

	public boolean isDone() {
		return terminee;
	}

	/** Fin de l'opération : son résultat est arrivé, ou elle est abandonnée. */
	public void finish() {
		terminee = true;
	}

	/** Lance l'opération et attend sa fin ; son résultat, null si elle a été abandonnée. */
	public T execute() {
		// State is cleared before send, so a reused operation never returns an old result, and a
		// finish called during send ends the wait at once.
		terminee = false;
		resultat = null;
		send();
		// Loops until finish sets the flag; if finish is never called, execute never returns.
		while (!terminee) {
			EventLoop.processEvents(-1);
		}
		return resultat;
	}
}
