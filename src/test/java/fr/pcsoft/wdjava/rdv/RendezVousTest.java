/*
 * Tests WDRendezVous against the CalendarProviderStandIn content provider, registered under the
 * calendar authority before each test. One test has the calendar application answer an edit
 * request. The others cover reminder lists, cloning, default reminder data, and change
 * notification on date properties. AppContext is initialised and WDAppelContexte reset first, so
 * no call context carries over from an earlier test.
 */
package fr.pcsoft.wdjava.rdv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import calendar.CalendarProviderStandIn;
import com.fendenex.wm_gestion_contacts.wdgen.TelephoneSimule;

/**
 * Rendez-vous de l'agenda du téléphone (fournisseur de remplacement). La
 * permission, les colonnes lues et les actions des intentions sont des chaînes cachées
 * (AgendaQuery, ReminderList, ReminderData, CalendarEditTask) : on vérifie ce qui s'exécute sans elles.
 */
@RunWith(RobolectricTestRunner.class)
public class RendezVousTest {

	private ContentResolver resolver;

	@Before
	public void agendaVide() {
		AppContext.init(RuntimeEnvironment.getApplication());
		WDAppelContexte.reinitialiser();
		// Registered anew for each test, so the two events inserted in the edit test get ids 1 and
		// 2.
		Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	private long insereEvenement(String titre) {
		final ContentValues valeurs = new ContentValues();
		valeurs.put(Events.TITLE, titre);
		// Returns the id parsed from the URI the provider gives back for the new row.
		return ContentUris.parseId(resolver.insert(Events.CONTENT_URI, valeurs));
	}

	@Test
	public void modificationDansLApplicationDAgenda() {
		TelephoneSimule.preparer();
		final Activity fenetre = TelephoneSimule.demarrer();
		insereEvenement("Existant");
		final WDRendezVous rdv = new WDRendezVous();
		// l'application d'agenda enregistre l'événement et rend son résultat à la fenêtre, qui le relaie
		new Handler(Looper.getMainLooper()).post(() -> {
			final ShadowActivity.IntentForResult demande = shadowOf(fenetre).getNextStartedActivityForResult();
			// The request must use code 4106 and target the events URI.
			assertEquals(4106, demande.requestCode);
			assertEquals(Events.CONTENT_URI, demande.intent.getData());
			insereEvenement("Nouveau");
			shadowOf(fenetre).receiveResult(demande.intent, Activity.RESULT_OK, new Intent());
		});
		// editer returns the id of the event added by the calendar app, 2, since Existant took id
		// 1.
		assertEquals(2, rdv.editer(fenetre));
		assertEquals(2, rdv.getEventId());
	}

	@Test
	public void rappelsEtCopie() {
		final WDRendezVous rdv = new WDRendezVous();
		final ReminderList rappels = (ReminderList) rdv.getProp(EWDPropriete.PROP_RAPPEL);
		assertEquals(0, rappels.getNbElementTotal());
		final WDRappelRDV rappel = new WDRappelRDV();
		rappel.setProp(EWDPropriete.PROP_DELAI, new WDEntier4(15));
		// Inserted at index 0; the reads below fetch this first reminder with get(1).
		rappels.addElement(rappel, 0);

		// la copie a ses propres rappels et ses propres dates
		final WDRendezVous copie = (WDRendezVous) rdv.getClone();
		final ReminderList rappelsCopies = (ReminderList) copie.getProp(EWDPropriete.PROP_RAPPEL);
		assertEquals(15, rappelsCopies.get(1).getProp(EWDPropriete.PROP_DELAI).getInt());
		// The clone holds its own reminder object, which carries the same 15-minute delay.
		assertNotSame(rappels.get(1), rappelsCopies.get(1));
		final String debut = rdv.getProp(EWDPropriete.PROP_DATEDEBUT).getString();
		copie.setProp(EWDPropriete.PROP_DATEDEBUT, new WDDateHeure("20300101100000000"));
		// Changing the clone's start date leaves the original's start date unchanged.
		assertEquals(debut, rdv.getProp(EWDPropriete.PROP_DATEDEBUT).getString());
	}

	@Test
	public void donneesParDefaut() {
		final ReminderData donnees = new ReminderData();
		// The default begin falls on a whole hour, and the end is exactly one hour (3600000 ms)
		// later.
		assertEquals(0, donnees.getBegin().getMinute());
		assertEquals(0, donnees.getBegin().getSecond());
		assertEquals(3600000L, donnees.getEnd().getMillis() - donnees.getBegin().getMillis());
	}

	@Test
	public void changementDeDate() {
		final ArrayList<EWDPropriete> changements = new ArrayList<EWDPropriete>();
		final WDRendezVous rdv = new WDRendezVous();
		rdv.listener = (source, propriete, bFromWLangage) -> changements.add(propriete);
		// Setting the end date to its current value reports no change.
		rdv.setProp(EWDPropriete.PROP_DATEFIN, rdv.getProp(EWDPropriete.PROP_DATEFIN).getString());
		assertEquals(0, changements.size());
		// A date given as a string is accepted; a new start date reports exactly one change, for
		// PROP_DATEDEBUT.
		rdv.setProp(EWDPropriete.PROP_DATEDEBUT, "20300101100000000");
		assertEquals(1, changements.size());
		assertEquals(EWDPropriete.PROP_DATEDEBUT, changements.get(0));
	}
}
