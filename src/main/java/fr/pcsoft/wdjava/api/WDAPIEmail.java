/*
 * Builds a mailto intent from the Email variable's recipients, subject and message, and hands it
 * to the activity launcher.
 */
package fr.pcsoft.wdjava.api;

import android.content.Intent;
import android.net.Uri;

import fr.pcsoft.wdjava.email.WDVariableEmail;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;

/**
 * Fonctions Email.
 */
public class WDAPIEmail {

	/**
	 * Ouvre l'application de messagerie sur un nouveau message : les NbDestinataire premiers
	 * destinataires, le sujet et le texte de la variable Email.
	 */
	public static void emailLanceAppli() {
		// Only the first NbDestinataire recipients are taken; 0 gives an empty list.
		final String[] destinataires = new String[WDVariableEmail.getNbDestinataire().getInt()];
		for (int i = 0; i < destinataires.length; i++) {
			// The recipient list is 1-based, hence i + 1.
			destinataires[i] = WDVariableEmail.getDestinataire().get(i + 1).getString();
		}
		// SENDTO with a mailto: URI limits the choice to e-mail apps.
		final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, destinataires);
		intent.putExtra(Intent.EXTRA_SUBJECT, WDVariableEmail.getSujet().getString());
		intent.putExtra(Intent.EXTRA_TEXT, WDVariableEmail.getMessage().getString());
		ActivityLauncher.startActivity(intent, null);
	}
}
