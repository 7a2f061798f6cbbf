/*
 * The simulated phone shared by the tests and by Demarrage. preparer registers the contacts
 * provider and grants permissions, and must run first. ajouterContact stores contacts through one
 * batch. demarrer and ouvrirSuivante create each activity that the previous one started. lignes,
 * texte, listeContacts and choisir read and tap the contact list. quand runs a background thread
 * that waits for a condition and then posts an action to the main thread. repondre,
 * repondreALActivite and the tests use this to answer whatever the application blocks on while a
 * call is still running.
 */
package com.fendenex.wm_gestion_contacts.wdgen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import contacts.ContactsProviderStandIn;

/**
 * Le téléphone vu par les tests et le démarrage : son fournisseur de contacts (la doublure de
 * stubs/), les permissions accordées à l'application, et l'application lancée par son activité de
 * démarrage comme Android le fait.
 */
public final class TelephoneSimule {

	public static void preparer() {
		// Every ContentResolver query or batch on the contacts authority, from the application or
		// a test, reaches ContactsProviderStandIn. Reading and writing contacts and sending SMS
		// are granted by default, and tests can revoke them afterwards.
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
				Manifest.permission.WRITE_CONTACTS, Manifest.permission.SEND_SMS);
	}

	/** Ajoute un contact au téléphone ; un nom null n'est pas enregistré. */
	static void ajouterContact(String prenom, String nom, String[] numeros, String[] emails) throws Exception {
		// The raw contact is always operation 0. Each data row takes its RAW_CONTACT_ID from that
		// operation's result, so the order of this list matters.
		final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		operations.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());
		// Without a name row, the contact has no name data at all.
		if (prenom != null || nom != null) {
			operations.add(donnee(StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.GIVEN_NAME, prenom)
					.withValue(StructuredName.FAMILY_NAME, nom).build());
		}
		for (String numero : numeros) {
			operations.add(donnee(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, numero).build());
		}
		for (String email : emails) {
			operations.add(donnee(Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, email).build());
		}
		RuntimeEnvironment.getApplication().getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
	}

	private static ContentProviderOperation.Builder donnee(String typeMime) {
		// Back reference 0 relies on the raw contact insert being the batch's first operation.
		return ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, typeMime);
	}

	/** Lance l'application : le lanceur ouvre FEN_TableContacts, dont l'activité est créée. */
	public static GWDFFEN_TableContacts.WDActiviteFenetre demarrer() {
		// setup takes the launcher through create, start and resume, and during that it starts the
		// table window. The cast fails if it started any other activity.
		final Activity lanceur = Robolectric.buildActivity(GWDPWM_Gestion_Contacts.WDLanceur.class).setup().get();
		return (GWDFFEN_TableContacts.WDActiviteFenetre) ouvrirSuivante(lanceur);
	}

	/** Une application du téléphone, d'activité paquet.Reponse, répond à l'intention. */
	public static void installer(Intent intention, String paquet) {
		// Registered for this exact intention, so that package manager queries for it find an
		// activity named paquet + ".Reponse".
		final ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = paquet;
		info.activityInfo.name = paquet + ".Reponse";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intention, info);
	}

	/**
	 * Dès que le traitement en cours attend, l'application que l'activité a lancée pour ce résultat
	 * répond par ce code.
	 */
	public static void repondreALActivite(final Activity activite, final int requete, final int code) {
		// Posted to the main looper, so it runs only when the main thread processes messages, for
		// example while the application waits for the result. The request code is checked first,
		// then the result code is delivered with an empty intent.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				final ShadowActivity.IntentForResult lancee = shadowOf(activite).getNextStartedActivityForResult();
				assertEquals(requete, lancee.requestCode);
				shadowOf(activite).receiveResult(lancee.intent, code, new Intent());
			}
		});
	}

	/** Crée l'activité que la précédente a demandé d'ouvrir (fenêtre fille, ...). */
	static Activity ouvrirSuivante(Activity depuis) {
		// Consumes the next started intent. When nothing was started it is null, and the call
		// fails with a NullPointerException. Only explicit intents work, since the activity class
		// comes from the component name.
		final Intent intent = shadowOf(depuis).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		}
		catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Textes des lignes d'une liste, tels que ses vues les montrent. */
	static List<String> lignes(ListView liste) {
		final ArrayList<String> textes = new ArrayList<String>();
		// Every row is built through getView with no recycled view, so rows outside the visible
		// area are included too.
		for (int i = 0; i < liste.getAdapter().getCount(); i++) {
			textes.add(texte(liste.getAdapter().getView(i, null, liste)));
		}
		return textes;
	}

	/**
	 * Concatenates the texts of all TextViews depth-first with no separator: a row holding the
	 * TextViews "A" and "B" gives "AB". Any other view is cast to ViewGroup.
	 */
	private static String texte(View vue) {
		if (vue instanceof TextView) {
			return ((TextView) vue).getText().toString();
		}
		final StringBuilder texte = new StringBuilder();
		for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
			texte.append(texte(((ViewGroup) vue).getChildAt(i)));
		}
		return texte.toString();
	}

	/** Liste des contacts de FEN_TableContacts. */
	static ListView listeContacts() {
		return (ListView) GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_TableContacts.mWD_ZR_CONTACTS.getVue();
	}

	/** Touche la ligne du contact, puis choisit une option du menu qui s'ouvre. */
	static void choisir(String contact, String option) {
		final ListView liste = listeContacts();
		// indexOf needs the exact text of a whole row. A contact that is not shown gives -1.
		final int ligne = lignes(liste).indexOf(contact);
		liste.performItemClick(liste.getAdapter().getView(ligne, null, liste), ligne, ligne);
		// The menu is taken to be the latest alert dialog, which the row tap has just opened.
		// Options are matched by the toString of their items.
		final AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
			if (menu.getListView().getAdapter().getItem(i).toString().equals(option)) {
				shadowOf(menu).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError(option);
	}

	/**
	 * L'utilisateur répondra par ce bouton à la prochaine boîte de dialogue, dès qu'elle
	 * s'affichera.
	 */
	static void repondre(final int bouton) {
		// The dialog showing now is remembered, so that only a later one that is actually showing
		// is answered. The button is clicked on the main thread.
		final Dialog precedente = ShadowDialog.getLatestDialog();
		quand(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return ShadowDialog.getLatestDialog() != precedente && ShadowDialog.getLatestDialog().isShowing();
			}
		}, new Runnable() {
			@Override
			public void run() {
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(bouton).performClick();
			}
		});
	}

	/**
	 * Dès que la condition sera vraie, l'action sera postée au thread principal : un traitement qui
	 * attend (boîte modale, compte rendu d'envoi) fait traiter ses messages.
	 */
	static void quand(final BooleanSupplier condition, final Runnable action) {
		// Polls every 5 ms for up to 20 seconds, then posts the action whether or not the
		// condition came true. On interrupt it returns without posting. The condition runs on this
		// thread, not on the main one.
		final Thread utilisateur = new Thread(new Runnable() {
			@Override
			public void run() {
				final long limite = System.currentTimeMillis() + 20000;
				while (!condition.getAsBoolean() && System.currentTimeMillis() < limite) {
					try {
						Thread.sleep(5);
					}
					catch (InterruptedException e) {
						return;
					}
				}
				new Handler(Looper.getMainLooper()).post(action);
			}
		});
		// As a daemon, a watcher that is still polling does not keep the JVM alive after the tests
		// finish.
		utilisateur.setDaemon(true);
		utilisateur.start();
	}
}
