/*
 * Checks that a TimerManager timer started while FEN_TableContacts is open stops calling back once
 * that window finishes. Time is advanced by idling the main looper, so the tick count is exact.
 */
package com.fendenex.wm_gestion_contacts.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.timer.AbstractTimer;
import fr.pcsoft.wdjava.timer.TimerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Une minuterie lancée depuis une fenêtre s'arrête quand la fenêtre se ferme. */
@RunWith(RobolectricTestRunner.class)
public class MinuterieFenetreTest {

	/**
	 * Target of the ProcedureRef named "Compter". The count shows that each tick calls
	 * fWD_compter.
	 */
	public static class Compteur {
		int appels;

		public void fWD_compter() {
			appels++;
		}
	}

	@Test
	public void laMinuterieSArreteAvecSaFenetre() {
		TelephoneSimule.preparer();
		final Activity activite = TelephoneSimule.demarrer();
		final Compteur compteur = new Compteur();
		final int id = (int) TimerManager.nextId();
		// Runs every 100 ms with no limit. Idling 250 ms fires it at 100 and 200 ms, hence 2
		// calls.
		TimerManager.schedule(new ProcedureRef(compteur, "Compter"), 100, id, true, AbstractTimer.UNLIMITED);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals(2, compteur.appels);
		activite.finish();
		// Another 500 ms would give 5 more ticks if the timer were still running. The count stays
		// at 2, and cancel finds nothing registered under the id.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(2, compteur.appels);
		assertNull(TimerManager.cancel(id));
	}
}
