/*
 * Drives FEN_TableContacts from launch. The setup stores three contacts, one of them without a
 * name row. Tests check the sorted rows, the theme and resource lookup, and the READ_CONTACTS
 * request answered by a background watcher. They also cover search with pull-to-refresh, the index
 * kept by a sorted row, the shutdown when the last window closes and the emulator message.
 * Anything that answers a dialog or a permission request is armed before demarrer, because the
 * application waits during start.
 */
package com.fendenex.wm_gestion_contacts.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ListView;
import androidx.appcompat.widget.SearchView;

import com.fendenex.wm_gestion_contacts.R;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.ApplicationListener;
import fr.pcsoft.wdjava.core.resource.ResourceLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Démarrage, liste triée des contacts du téléphone, recherche. */
@RunWith(RobolectricTestRunner.class)
public class FenTableContactsTest {

	@Before
	public void telephone() throws Exception {
		TelephoneSimule.preparer();
		TelephoneSimule.ajouterContact("Zoé", "Martin", new String[] {"0601020304"}, new String[0]);
		// With both names null, no name row is stored. This contact shows as "(Sans nom)" and
		// sorts first.
		TelephoneSimule.ajouterContact(null, null, new String[0], new String[0]);
		TelephoneSimule.ajouterContact("Alain", "Durand", new String[0], new String[] {"alain@exemple.fr"});
	}

	@Test
	public void leLanceurOuvreLaListeTrieeDesContacts() {
		final Activity activite = TelephoneSimule.demarrer();
		assertEquals(Arrays.asList("(Sans nom)", "Alain Durand", "Zoé Martin"), TelephoneSimule.lignes(TelephoneSimule.listeContacts()));
		// Le thème de la fenêtre garde la hauteur de barre d'action du projet (48).
		final TypedValue hauteur = new TypedValue();
		activite.getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, hauteur, true);
		// complexToFloat extracts the dimension's value in its own unit, so the attribute resolves
		// to 48.
		assertEquals(48, TypedValue.complexToFloat(hauteur.data), 0);
		// Les images du gabarit, déclarées au lancement, se retrouvent par leur nom de conception.
		assertEquals(R.drawable.fbooking2_break_1, ResourceLoader.resolveResourceId(
				"C:\\Mes Projets Mobile\\Mes Exemples\\WM Gestion Contacts\\Gabarits\\WM\\190 FBooking2\\FBooking2_Break.png"));
	}

	@Test
	public void laListeAttendQueLUtilisateurAccordeLaLectureDesContacts() {
		// The watcher must be armed before demarrer. The window makes its permission request
		// during start and waits for the answer before filling the list.
		accorder(true);
		TelephoneSimule.demarrer();
		assertEquals(3, TelephoneSimule.lignes(TelephoneSimule.listeContacts()).size());
	}

	@Test
	public void sansLaLectureDesContactsLaListeEstUneErreur() {
		accorder(false);
		assertThrows(IllegalStateException.class, TelephoneSimule::demarrer);
	}

	@Test
	public void uneDemandeInterrompueNAccordePasLaLecture() {
		// Android rend des réponses vides quand la demande est interrompue.
		accorder(false, new int[0]);
		assertThrows(IllegalStateException.class, TelephoneSimule::demarrer);
	}

	private static void accorder(final boolean accordee) {
		// A single-result answer: one grant result that matches the boolean.
		accorder(accordee, new int[] {accordee ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
	}

	/** La lecture des contacts n'est pas accordée : l'utilisateur répondra à sa demande. */
	private static void accorder(final boolean accordee, final int[] reponses) {
		// Denying first makes the application ask for the permission, which the watcher then
		// answers.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
		final ShadowActivity.PermissionsRequest[] demande = new ShadowActivity.PermissionsRequest[1];
		final Activity[] activite = new Activity[1];
		// The condition is polled on a background thread. It finds the table window's activity
		// through the project singleton and waits until that activity has recorded a permission
		// request. The one-slot arrays carry the activity and the request over to the action,
		// which runs on the main thread.
		TelephoneSimule.quand(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				final GWDPWM_Gestion_Contacts projet = GWDPWM_Gestion_Contacts.getInstance();
				activite[0] = projet != null ? projet.mWD_FEN_TableContacts.getActivite() : null;
				return activite[0] != null && (demande[0] = shadowOf(activite[0]).getLastRequestedPermission()) != null;
			}
		}, new Runnable() {
			@Override
			public void run() {
				// When the answer is a grant, the permission is granted to the application before
				// the result is delivered. The application then holds it when the callback
				// arrives.
				if (accordee) {
					shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(demande[0].requestedPermissions);
				}
				// The given reponses are delivered as they are. An empty array stands for the
				// interrupted request.
				activite[0].onRequestPermissionsResult(demande[0].requestCode, demande[0].requestedPermissions, reponses);
			}
		});
	}

	@Test
	public void uneLigneTrieeGardeLIndiceDeSonContact() {
		TelephoneSimule.demarrer();
		// Zoé a été lue en premier et se trouve en dernière ligne après le tri.
		TelephoneSimule.choisir("Zoé Martin", "Modifier");
		final GWDFFEN_TableContacts fenetre = GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_TableContacts;
		assertEquals(1, fenetre.mWD_ZR_CONTACTS.mWD_ATT_Indice.getInt());
		assertEquals("Martin", GWDPWM_Gestion_Contacts.vWD_gtabContacts.get(fenetre.mWD_ZR_CONTACTS.mWD_ATT_Indice)
				.getProp(EWDPropriete.PROP_NOM).getString());
	}

	@Test
	public void laRechercheRestreintLaListeEtLeRafraichissementLaRetablit() {
		final GWDFFEN_TableContacts.WDActiviteFenetre activite = TelephoneSimule.demarrer();
		// Menu item 1 puts a SearchView into the action bar as its custom view.
		shadowOf(activite).clickMenuItem(1);
		final SearchView recherche = (SearchView) activite.getSupportActionBar().getCustomView();
		assertEquals("Rechercher un contact...", recherche.getQueryHint().toString());
		// Submitting "zo" keeps only Zoé Martin, so the match ignores case.
		recherche.setQuery("zo", true);
		final ListView liste = TelephoneSimule.listeContacts();
		assertEquals(Arrays.asList("Zoé Martin"), TelephoneSimule.lignes(liste));
		// Tirer la liste vers le bas depuis son début recharge tous les contacts.
		final long t = SystemClock.uptimeMillis();
		// A drag from y=10 down to y=200 that starts at the top of the list: down, move and up at
		// the same x.
		liste.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		liste.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
		liste.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 200, 0));
		assertEquals(3, TelephoneSimule.lignes(liste).size());
	}

	@Test
	public void fermerLaDerniereFenetreTermineLApplication() {
		final Activity activite = TelephoneSimule.demarrer();
		// A one-element array, so that the anonymous listener can record the call.
		final boolean[] termine = {false};
		AppContext.getInstance().addListener(new ApplicationListener() {
			@Override
			public void onShutdown() {
				termine[0] = true;
			}
		});
		// Finishing the only window calls onShutdown before finish returns, as the assert right
		// after it shows.
		activite.finish();
		assertTrue(termine[0]);
	}

	@Test
	public void surUnEmulateurLaFenetreSeFermeApresLeMessage() {
		// With this fingerprint, the application takes the device for an emulator.
		ShadowBuild.setFingerprint("generic/sdk_gphone64_arm64/emu64a:15/AE3A.240806.005/12228598:user/release-keys");
		// The message box is shown and waited on during start, so the positive answer has to be
		// armed before demarrer.
		TelephoneSimule.repondre(DialogInterface.BUTTON_POSITIVE);
		final Activity activite = TelephoneSimule.demarrer();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("La gestion des contacts ne fonctionne pas en mode simulateur ou émulateur."));
		assertTrue(activite.isFinishing());
		// The window closes without loading any contacts.
		assertEquals(0, TelephoneSimule.listeContacts().getAdapter().getCount());
	}
}
