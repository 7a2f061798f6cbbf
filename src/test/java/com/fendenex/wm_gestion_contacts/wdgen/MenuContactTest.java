/*
 * Robolectric tests of the row menu in the contact list, run against a simulated phone. Before
 * each test the phone gets three contacts: one with no number or address, one with one number and
 * one address, and one with two numbers. Each test picks a menu entry on a row, found by its
 * displayed name, then checks the started intent, the latest dialog's text or the window that
 * opened. Where a dialog must be answered, TelephoneSimule.repondre is called before the action
 * that raises it.
 */
package com.fendenex.wm_gestion_contacts.wdgen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract.Contacts;
import android.telephony.SmsManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Le menu d'une ligne appelle, envoie un SMS ou un e-mail, modifie ou supprime le contact. */
@RunWith(RobolectricTestRunner.class)
public class MenuContactTest {

	private Activity fenetre;

	@Before
	public void telephone() throws Exception {
		// The phone is prepared before contacts are added, and the main window is started only
		// once they exist. The three contacts cover the zero, one and several number cases of
		// "Appeler", and the address and no-address cases of "Envoyer un mail".
		TelephoneSimule.preparer();
		TelephoneSimule.ajouterContact("Paul", "Sans", new String[0], new String[0]);
		TelephoneSimule.ajouterContact("Léa", "Un", new String[] {"06 01-02-03-04"}, new String[] {"lea@exemple.fr"});
		TelephoneSimule.ajouterContact("Max", "Deux", new String[] {"0611111111", "0622222222"}, new String[0]);
		fenetre = TelephoneSimule.demarrer();
	}

	/**
	 * Reads the text of the most recent alert dialog, so it must be called after the action that
	 * shows the expected message.
	 */
	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void appelerSelonLeNombreDeNumeros() {
		// The positive answer is set up before the menu choice, to close the "no number" message
		// that the choice raises.
		TelephoneSimule.repondre(DialogInterface.BUTTON_POSITIVE);
		TelephoneSimule.choisir("Paul Sans", "Appeler");
		assertEquals("Aucun numéro n'a encore été enregistré pour ce contact.", message());
		// With no number, nothing is started after the message.
		assertNull(shadowOf(fenetre).getNextStartedActivity());

		// Un numéro : le numéroteur s'ouvre sur le numéro, sans ses espaces ni ses tirets.
		TelephoneSimule.choisir("Léa Un", "Appeler");
		// The single number "06 01-02-03-04" reaches the dialer with its spaces and dashes
		// removed, giving "0601020304".
		assertEquals("0601020304", shadowOf(fenetre).getNextStartedActivity().getDataString());

		// Plusieurs : FEN_Appel les liste, et en choisir un le compose puis ferme la fenêtre.
		TelephoneSimule.choisir("Max Deux", "Appeler");
		// The window opened from the main window is FEN_Appel, whose list is read through the
		// project instance.
		final Activity appel = TelephoneSimule.ouvrirSuivante(fenetre);
		final ListView numeros = (ListView) GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_Appel.mWD_ZR_Numeros.getVue();
		assertEquals(Arrays.asList("0611111111", "0622222222"), TelephoneSimule.lignes(numeros));
		// Clicks position 1, the second number, so "0622222222" is the one dialled.
		numeros.performItemClick(numeros.getAdapter().getView(1, null, numeros), 1, 1);
		assertEquals("0622222222", shadowOf(appel).getNextStartedActivity().getDataString());
		// After dialling, FEN_Appel is finishing.
		assertTrue(appel.isFinishing());
	}

	@Test
	public void envoyerUnSmsAuNumeroChoisi() {
		TelephoneSimule.choisir("Léa Un", "Envoyer un SMS");
		TelephoneSimule.ouvrirSuivante(fenetre);
		final GWDFFEN_EnvoiSMS envoi = GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_EnvoiSMS;
		// Unlike the dialer, the SMS number field keeps the number as stored, with its spaces and
		// dashes.
		assertEquals("06 01-02-03-04", envoi.mWD_SAI_Numero.getString());
		envoi.mWD_SAI_Message.setValeur("Bonjour");
		// Le téléphone rend compte de l'envoi, puis l'utilisateur ferme le message de réussite.
		final ShadowSmsManager sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(SmsManager.getDefaultSmsSubscriptionId()));
		// Once the SMS manager has recorded a sent message, the sent intent is fired with
		// RESULT_OK, standing for the phone's delivery report.
		TelephoneSimule.quand(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return sms.getLastSentTextMessageParams() != null;
			}
		}, new Runnable() {
			@Override
			public void run() {
				try {
					sms.getLastSentTextMessageParams().getSentIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
				}
				catch (Exception e) {
					throw new AssertionError(e);
				}
			}
		});
		// The positive answer is set up before the click, to close the success message the report
		// leads to.
		TelephoneSimule.repondre(DialogInterface.BUTTON_POSITIVE);
		envoi.mWD_BTN_Envoyer.getVue().performClick();
		assertEquals("06 01-02-03-04", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Bonjour", sms.getLastSentTextMessageParams().getText());
		assertEquals("Le SMS a été envoyé.", message());
	}

	@Test
	public void envoyerUnSmsAccentueEnDeuxParties() {
		TelephoneSimule.choisir("Léa Un", "Envoyer un SMS");
		TelephoneSimule.ouvrirSuivante(fenetre);
		final GWDFFEN_EnvoiSMS envoi = GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_EnvoiSMS;
		// 100 caractères dont « œ » : plus que les 70 d'un seul SMS en Unicode.
		final String texte = "Rendez-vous au cœur de la vieille ville demain matin, devant la fontaine, vers dix heures et demie !";
		envoi.mWD_SAI_Message.setValeur(texte);
		final ShadowSmsManager sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(SmsManager.getDefaultSmsSubscriptionId()));
		// Here the condition waits for a multipart send, not a single one.
		TelephoneSimule.quand(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return sms.getLastSentMultipartTextMessageParams() != null;
			}
		}, new Runnable() {
			@Override
			public void run() {
				try {
					// Only the sent intent at index 1, the second part's, reports RESULT_OK.
					sms.getLastSentMultipartTextMessageParams().getSentIntents().get(1).send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
				}
				catch (Exception e) {
					throw new AssertionError(e);
				}
			}
		});
		TelephoneSimule.repondre(DialogInterface.BUTTON_POSITIVE);
		envoi.mWD_BTN_Envoyer.getVue().performClick();
		// Joining the parts gives back the whole text, so nothing was lost or added at the split.
		assertEquals(texte, String.join("", sms.getLastSentMultipartTextMessageParams().getParts()));
		assertEquals(2, sms.getLastSentMultipartTextMessageParams().getParts().size());
	}

	@Test
	public void envoyerUnSmsSansNumeroFermeLaFenetre() {
		TelephoneSimule.choisir("Paul Sans", "Envoyer un SMS");
		// The positive answer is set up before FEN_EnvoiSMS opens, because that window shows the
		// "no number" message for Paul and then finishes.
		TelephoneSimule.repondre(DialogInterface.BUTTON_POSITIVE);
		final Activity envoi = TelephoneSimule.ouvrirSuivante(fenetre);
		assertEquals("Aucun numéro n'a encore été enregistré pour ce contact.", message());
		assertTrue(envoi.isFinishing());
	}

	@Test
	public void envoyerUnMailALaPremiereAdresse() {
		TelephoneSimule.choisir("Léa Un", "Envoyer un mail");
		// Léa's only address goes into EXTRA_EMAIL of an ACTION_SENDTO intent.
		final Intent mail = shadowOf(fenetre).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertArrayEquals(new String[] {"lea@exemple.fr"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// Closes the next message, which Max raises because he has no address.
		TelephoneSimule.repondre(DialogInterface.BUTTON_POSITIVE);
		TelephoneSimule.choisir("Max Deux", "Envoyer un mail");
		assertEquals("Ce contact n'a pas d'adresse e-mail.", message());
	}

	@Test
	public void modifierOuvreLEditeurDeContacts() {
		TelephoneSimule.choisir("Léa Un", "Modifier");
		final Intent edition = shadowOf(fenetre).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edition.getAction());
		// The regex drops the last two path segments, for example ".../lookup/key/12" becomes
		// ".../lookup". The result must equal the path of Contacts.CONTENT_LOOKUP_URI.
		assertEquals(Contacts.CONTENT_LOOKUP_URI.getPath(), edition.getData().getPath().replaceFirst("/[^/]+/[^/]+$", ""));
	}

	@Test
	public void supprimerApresConfirmation() {
		// A negative answer refuses the deletion, so all three rows stay. The confirmation names
		// the contact as last name then first name.
		TelephoneSimule.repondre(DialogInterface.BUTTON_NEGATIVE);
		TelephoneSimule.choisir("Léa Un", "Supprimer");
		assertEquals("Confirmez-vous la suppression du contact 'Un Léa' ?", message());
		assertEquals(3, TelephoneSimule.lignes(TelephoneSimule.listeContacts()).size());
		TelephoneSimule.repondre(DialogInterface.BUTTON_POSITIVE);
		TelephoneSimule.choisir("Léa Un", "Supprimer");
		// After a positive answer, Léa's row is gone and the two remaining rows are still listed
		// as "Max Deux" then "Paul Sans".
		assertEquals(Arrays.asList("Max Deux", "Paul Sans"), TelephoneSimule.lignes(TelephoneSimule.listeContacts()));
	}
}
