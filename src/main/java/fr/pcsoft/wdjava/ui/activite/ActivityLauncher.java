/*
 * Starts another application's activity from the current window's activity, and falls back to the
 * application context when there is no window or the window has no activity.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Lance une activité d'une autre application (numéroteur, messagerie, éditeur de contact, ...)
 * depuis la fenêtre en cours.
 */
public class ActivityLauncher {

	public static void startActivity(Intent intent, Bundle options) {
		final WDFenetre fenetre = WDAppelContexte.getContexte().getFenetreEnCours();
		final Activity activite = fenetre != null ? fenetre.getActivite() : null;
		if (activite != null) {
			activite.startActivity(intent, options);
		}
		else {
			// On Android, starting an activity from a non-activity context requires
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppContext.getInstance().getContext().startActivity(intent, options);
		}
	}
}
