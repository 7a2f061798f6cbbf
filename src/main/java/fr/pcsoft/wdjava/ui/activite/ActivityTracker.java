/*
 * Finds the current window's activity, falls back to the application context when there is none,
 * and starts activities from either kind of context.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Activité en cours : celle de la fenêtre en cours.
 */
public class ActivityTracker {

	public static Activity getCurrentActivity() {
		final WDFenetre fenetre = WDAppelContexte.getContexte().getFenetreEnCours();
		// Null when no window is current or the current window has no activity.
		return fenetre != null ? fenetre.getActivite() : null;
	}

	/** L'activité en cours, ou le contexte de l'application s'il n'y en a pas. */
	public static Context getCurrentContext() {
		final Activity activite = getCurrentActivity();
		return activite != null ? activite : AppContext.getInstance().getContext();
	}

	/** Lance l'activité depuis ce contexte (dans une nouvelle tâche s'il n'est pas une activité). */
	public static void startActivity(Intent intent, Context depuis) {
		// Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-activity context, such
		// as the application context that getCurrentContext can return.
		if (!(depuis instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		depuis.startActivity(intent);
	}
}
