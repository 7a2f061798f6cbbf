/*
 * Checks that, with AppContext initialised on the Robolectric application and no project class
 * available, PluginBridge.getInstance returns null instead of throwing.
 */
package fr.pcsoft.wdjava.bridge;

import static org.junit.Assert.assertNull;

import fr.pcsoft.wdjava.core.application.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Le pont vers les procédures du projet. */
@RunWith(RobolectricTestRunner.class)
public class PluginBridgeTest {

	@Test
	public void sansClasseDuProjetLePontNEstPasCree() {
		AppContext.init(RuntimeEnvironment.getApplication());
		// Le nom de la classe projet à charger est une chaîne cachée : le pont ne se crée pas, l'erreur
		// est signalée et l'appelant ne reçoit rien.
		assertNull(PluginBridge.getInstance());
	}
}
