package fr.pcsoft.wdjava.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Thread de l'interface (thread principal de l'application).
 */
public class UiThread {

	public static boolean isUiThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	/** Exécute la tâche plus tard sur le thread de l'interface. */
	public static void post(Runnable tache) {
		new Handler(Looper.getMainLooper()).post(tache);
	}
}
