/*
 * Checks that TimerManager calls a procedure every 100 ms on the main looper until a call limit is
 * reached, the timer is cancelled or it is paused. Tests move time forward with attendre, which
 * runs the paused main looper clock. Each call records TimerManager.currentId(), the id of the
 * timer that is running, which is -1 outside any call.
 */
package fr.pcsoft.wdjava.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** Procédure appelée périodiquement sur le thread de l'interface. */
@RunWith(RobolectricTestRunner.class)
public class TimerManagerTest {

	/** Porte la procédure "Compter" ; note l'identifiant de la minuterie à chaque appel. */
	public static class Compteur {
		final ArrayList<Integer> appels = new ArrayList<Integer>();

		public void fWD_compter() {
			appels.add(TimerManager.currentId());
		}
	}

	private final Compteur compteur = new Compteur();

	@Before
	public void sansFenetre() {
		// Resets the shared call context before each test.
		WDAppelContexte.reinitialiser();
	}

	private static void attendre(long ms) {
		// Advances the looper clock by ms and runs every task due within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private PeriodicTimer programmer(long id, int nbMax) {
		// Starts at once with a 100 ms period; delaiInitialAvantLePremierAppel passes false
		// instead and starts with resume.
		return TimerManager.schedule(new ProcedureRef(compteur, "Compter"), 100, id, true, nbMax);
	}

	@Test
	public void nombreMaximumDAppels() {
		final long id = TimerManager.nextId();
		programmer(id, 3);
		// 1000 ms would allow ten periods, but the limit of 3 stops the calls.
		attendre(1000);
		assertEquals(3, compteur.appels.size());
		assertEquals((int) id, (int) compteur.appels.get(0));
		assertEquals(-1, TimerManager.currentId());
		// Arrêtée à son dernier appel, elle n'est plus dans la liste.
		assertNull(TimerManager.cancel((int) id));
		// Each nextId call moves the counter on by one.
		assertEquals(id + 1, TimerManager.nextId());
	}

	@Test
	public void pauseRepriseEtArret() {
		final PeriodicTimer minuterie = programmer(TimerManager.nextId(), AbstractTimer.UNLIMITED);
		// After 150 ms, only the call at 100 has run.
		attendre(150);
		assertEquals(1, compteur.appels.size());
		// Reprise dans la même période : un seul appel par période ensuite.
		minuterie.pause();
		minuterie.resume();
		attendre(200);
		// The calls at 200 and 300 bring the count to 3 at 350 ms.
		assertEquals(3, compteur.appels.size());
		minuterie.pause();
		attendre(500);
		assertEquals(3, compteur.appels.size());
		minuterie.resume();
		// After resuming, one period brings exactly one more call.
		attendre(100);
		assertEquals(4, compteur.appels.size());
		assertSame(minuterie, TimerManager.cancel(minuterie.getId()));
		attendre(500);
		assertEquals(4, compteur.appels.size());
	}

	@Test
	public void delaiInitialAvantLePremierAppel() {
		final PeriodicTimer minuterie = TimerManager.schedule(new ProcedureRef(compteur, "Compter"), 100, TimerManager.nextId(), false, AbstractTimer.UNLIMITED);
		// Not started yet, so the 20 ms delay takes effect at resume and the first call comes
		// within 50 ms.
		minuterie.setInitialDelay(20);
		minuterie.resume();
		attendre(50);
		assertEquals(1, compteur.appels.size());
		assertSame(minuterie, TimerManager.cancel(minuterie.getId()));
	}

	@Test
	public void reprogrammerUnIdentifiantRemplaceLaMinuterie() {
		final Compteur ancien = new Compteur();
		TimerManager.schedule(new ProcedureRef(ancien, "Compter"), 100, 42, true, AbstractTimer.UNLIMITED);
		final PeriodicTimer nouvelle = programmer(42, AbstractTimer.UNLIMITED);
		// Only the second timer for id 42 runs, at 100 and 200 ms. The first was replaced before
		// it was ever called.
		attendre(250);
		assertEquals(0, ancien.appels.size());
		assertEquals(2, compteur.appels.size());
		assertSame(nouvelle, TimerManager.cancel(42));
		assertNull(TimerManager.cancel(42));
	}
}
