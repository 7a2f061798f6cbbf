/*
 * Runs onExecute on the UI thread and blocks the caller until it is done: directly when already on
 * that thread, otherwise wrapped in a FutureTask that is posted there and awaited.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.thread.UiThread;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Traitement exécuté sur le thread de l'interface : directement depuis ce thread, sinon posté et
 * attendu.
 */
public abstract class UiTask<T> implements Runnable {

	protected abstract void onExecute();

	@Override
	public void run() {
		onExecute();
	}

	/** Exécute la tâche sur le thread de l'interface et attend sa fin. */
	public void execute() {
		// Running directly avoids the UI thread posting to itself and then waiting for that post,
		// which would never return.
		if (UiThread.isUiThread()) {
			run();
			return;
		}
		final FutureTask<Void> tache = new FutureTask<Void>(this, null);
		UiThread.post(tache);
		try {
			tache.get();
		}
		catch (InterruptedException | ExecutionException e) {
			throw new IllegalStateException(e);
		}
	}
}
