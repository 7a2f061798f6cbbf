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

	/** Gestionnaire de messages du thread de l'interface. */
	public static Handler getHandler() {
		return new Handler(Looper.getMainLooper());
	}

	/** Exécute la tâche plus tard sur le thread de l'interface. */
	public static void post(Runnable tache) {
		getHandler().post(tache);
	}
}
