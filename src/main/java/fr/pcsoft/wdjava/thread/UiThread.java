/*
 * Gives access to the main thread: a check of the current thread, and one shared Handler on the
 * main looper that is created lazily.
 */
package fr.pcsoft.wdjava.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Thread de l'interface (thread principal de l'application).
 */
public class UiThread {

	private static Handler handler;

	public static boolean isUiThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	/** Handler du thread de l'interface : ce qui y est posté peut en être retiré. */
	public static synchronized Handler getHandler() {
		// Synchronized so that concurrent first calls share one handler; the handler is rebuilt if
		// its looper is not the main one.
		if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	/** Exécute la tâche plus tard sur le thread de l'interface. */
	public static void post(Runnable tache) {
		getHandler().post(tache);
	}
}
