/*
 * Shows a non-blocking message through one shared instance, building an AlertDialog on whichever
 * activity ActivityTracker reports as current.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.Activity;
import android.app.AlertDialog;

import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

/**
 * Messages montrés à l'utilisateur sur l'activité en cours, sans attendre sa réponse.
 */
public class DialogManager {

	private static final DialogManager instance = new DialogManager();

	public static DialogManager getInstance() {
		return instance;
	}

	/**
	 * Montre le message (rien s'il n'y a pas d'activité en cours).
	 *
	 * @param id identifiant du message.
	 * @param titre null pour un message sans titre.
	 * @param icone 0 pour un message sans icône.
	 */
	public void showMessage(int id, String message, String titre, int icone) {
		// With no current activity, the message is dropped, not queued.
		final Activity activite = ActivityTracker.getCurrentActivity();
		if (activite == null) {
			return;
		}
		final AlertDialog.Builder constructeur = new AlertDialog.Builder(activite).setMessage(message)
				.setPositiveButton(android.R.string.ok, null);
		if (titre != null) {
			constructeur.setTitle(titre);
		}
		if (icone != 0) {
			constructeur.setIcon(icone);
		}
		constructeur.show();
	}
}
