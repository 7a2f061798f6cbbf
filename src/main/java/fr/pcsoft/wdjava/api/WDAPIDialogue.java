/*
 * Shows an Android alert dialog and blocks the calling code until a button is pressed, running the
 * event loop until the click listener records an answer. erreur and info show one OK button;
 * ouiNon adds a No button and returns the answer.
 */
package fr.pcsoft.wdjava.api;

import android.app.AlertDialog;
import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.utils.EventLoop;

/**
 * Boîtes de dialogue modales : le traitement qui les ouvre attend la réponse de l'utilisateur.
 */
public class WDAPIDialogue {

	private static final int OUI = 1;
	private static final int NON = 0;

	public static void erreur(String message, String... suite) {
		afficher(android.R.drawable.ic_dialog_alert, message, suite, "OK", null);
	}

	public static void info(String message, String... suite) {
		afficher(android.R.drawable.ic_dialog_info, message, suite, "OK", null);
	}

	/** Question Oui / Non : renvoie 1 pour Oui, 0 pour Non. */
	public static WDObjet ouiNon(WDObjet boutonParDefaut, String... lignes) {
		// The first line is the message and the rest are extra lines; with no lines at all, the
		// message is empty.
		return new WDEntier4(afficher(0, lignes.length > 0 ? lignes[0] : "",
				lignes.length > 1 ? java.util.Arrays.copyOfRange(lignes, 1, lignes.length) : new String[0], "Oui", "Non"));
	}

	private static int afficher(int icone, String message, String[] suite, String positif, String negatif) {
		final StringBuilder texte = new StringBuilder(message);
		for (String ligne : suite) {
			texte.append('\n').append(ligne);
		}
		// -1 means no answer yet; a one-element array lets the anonymous listener set it.
		final int[] reponse = {-1};
		final DialogInterface.OnClickListener ecouteur = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogue, int bouton) {
				// The positive button gives 1, and any other button gives 0.
				reponse[0] = bouton == DialogInterface.BUTTON_POSITIVE ? OUI : NON;
			}
		};
		// Not cancelable, so the dialog closes only through a button, which is the only thing that
		// ends the wait loop below.
		final AlertDialog.Builder constructeur = new AlertDialog.Builder(
				WDAppelContexte.getContexte().getFenetreEnCours().getActivite())
				.setMessage(texte).setCancelable(false).setPositiveButton(positif, ecouteur);
		if (icone != 0) {
			constructeur.setIcon(icone);
		}
		if (negatif != null) {
			constructeur.setNegativeButton(negatif, ecouteur);
		}
		constructeur.show();
		// Events keep being processed while waiting, so the click can arrive and set the answer.
		while (reponse[0] < 0) {
			EventLoop.processEvents(-1);
		}
		return reponse[0];
	}
}
