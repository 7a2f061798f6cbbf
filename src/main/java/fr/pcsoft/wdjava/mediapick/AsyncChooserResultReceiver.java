/*
 * Handles a single broadcast after an asynchronous media choice: MediaPicker.resultPath turns the
 * intent into a path for the type given at construction, and that path becomes the callback's
 * first argument.
 */
package fr.pcsoft.wdjava.mediapick;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Récepteur du choix d'un média sans attente : la procédure reçoit le chemin local du média (vide si
 * l'utilisateur annule) ; une erreur est signalée.
 */
class AsyncChooserResultReceiver extends BroadcastReceiver {

	final int nType;
	final WDCallback callback;

	AsyncChooserResultReceiver(final int type, final WDCallback cb) {
		super();
		nType = type;
		callback = cb;
	}

	@Override
	public void onReceive(final Context contexte, final Intent oIntent) {
		// Unregistering first makes the receiver fire only once, even when reading the result
		// fails.
		contexte.unregisterReceiver(this);
		final String sEmplacement;
		try {
			sEmplacement = MediaPicker.resultPath(oIntent, nType);
		}
		catch (final Exception e) {
			// On failure the error is signalled and the procedure is never called.
			WDErreurManager.signalException(e);
			return;
		}
		// The array matches the procedure's parameter count: with none it is called without
		// arguments, and any extra parameters stay null.
		final WDObjet[] params = new WDObjet[callback.getParameterCount()];
		if (params.length > 0) {
			params[0] = WDCallback.toWDObjet(sEmplacement);
		}
		callback.execute(params);
	}
}
