/*
 * Checks Android runtime permissions and asks the user for any that are not yet granted, blocking
 * the caller until the answer arrives. checkPermissions sends the request through the activity of
 * the current window, then processes events until onRequestPermissionsResult, called by that
 * activity, stores the answers in the shared static array. The request code ties the answer to
 * this request, and answers with any other code are ignored.
 */
package fr.pcsoft.wdjava.core.application.permission;

import android.content.pm.PackageManager;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.utils.EventLoop;

import java.util.ArrayList;

/**
 * Permissions Android accordées à l'exécution : celles qui manquent sont demandées à l'utilisateur
 * depuis la fenêtre en cours, qui attend sa réponse.
 */
public class PermissionManager {

	private static final int CODE_DEMANDE = 4108;
	private static int[] resultats;

	public static void checkPermissions(String... permissions) throws PermissionException {
		final ArrayList<String> manquantes = new ArrayList<String>();
		for (String permission : permissions) {
			if (AppContext.getInstance().getContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				manquantes.add(permission);
			}
		}
		if (manquantes.isEmpty()) {
			return;
		}
		final WDFenetre fenetre = WDAppelContexte.getContexte().getFenetreEnCours();
		if (fenetre == null || fenetre.getActivite() == null) {
			throw new PermissionException("Permission non accordée : " + manquantes + ".");
		}
		// Cleared first so the loop below waits for the answer to this request, not a stale one.
		resultats = null;
		fenetre.getActivite().requestPermissions(manquantes.toArray(new String[0]), CODE_DEMANDE);
		while (resultats == null) {
			EventLoop.processEvents(-1);
		}
		// An empty array, as when the request is cancelled, means that nothing was granted.
		if (resultats.length < manquantes.size()) {
			throw new PermissionException("Permission non accordée : " + manquantes + ".");
		}
		for (int i = 0; i < resultats.length; i++) {
			if (resultats[i] != PackageManager.PERMISSION_GRANTED) {
				throw new PermissionException("Permission refusée : " + manquantes.get(i) + ".");
			}
		}
	}

	/** Réponse de l'utilisateur, transmise par l'activité. */
	public static void onRequestPermissionsResult(int code, String[] permissions, int[] resultats) {
		if (code == CODE_DEMANDE) {
			PermissionManager.resultats = resultats;
		}
	}
}
