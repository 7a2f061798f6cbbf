package fr.pcsoft.wdjava.bridge;

import static org.junit.Assert.assertThrows;

import fr.pcsoft.wdjava.core.application.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** F11 : le pont vers les procédures du projet. */
@RunWith(RobolectricTestRunner.class)
public class PluginBridgeTest {

	@Test
	public void sansClasseDuProjetLePontEstUneErreur() {
		AppContext.init(RuntimeEnvironment.getApplication());
		// Le nom de la classe projet à charger est une chaîne cachée : le pont ne se crée pas.
		assertThrows(IllegalStateException.class, PluginBridge::getInstance);
	}
}
