/*
 * Wraps call in a FutureTask built over this object, so run executes it at most once and getResult
 * blocks until it completes or is cancelled.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Calcul (call) exécuté une fois par run, depuis n'importe quel thread ; getResult attend sa fin.
 */
public abstract class BackgroundTask<T> implements ValueTask<T>, Callable<T> {

	private final FutureTask<T> tache = new FutureTask<T>(this);

	@Override
	public void run() {
		tache.run();
	}

	@Override
	public T getResult() throws Exception {
		try {
			return tache.get();
		}
		catch (ExecutionException e) {
			// The ExecutionException wrapper is removed so callers see the Exception that call
			// threw; a cause that is an Error keeps the wrapper.
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}

	/** Abandonne le calcul : getResult lève alors une erreur. */
	protected void cancel() {
		tache.cancel(true);
	}
}
