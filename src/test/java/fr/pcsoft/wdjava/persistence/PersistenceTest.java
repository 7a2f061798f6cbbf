/*
 * Checks that PersistenceManager.configure picks a storage backend from an integer type plus an
 * optional path or variable, and that each backend can delete its storage. Type 0 gives
 * PreferencesPersistence, 3 gives FilePersistence, 1 gives XmlPersistence on a file, 2 gives
 * XmlPersistence on a WDChaine variable, and 4 is rejected. The project is created only once, and
 * every test resets to type 0 afterwards, so the global backend does not carry over into the next
 * test.
 */
package fr.pcsoft.wdjava.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fendenex.wm_gestion_contacts.wdgen.GWDPWM_Gestion_Contacts;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Choix du support de persistance, valeurs désignées par un chemin. */
@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Before
	public void projet() {
		AppContext.init(RuntimeEnvironment.getApplication());
		// The project is created only when it is missing, because the AppContext instance may
		// already hold one from an earlier test.
		if (AppContext.getInstance().getProjet() == null) {
			AppContext.getInstance().createProject(GWDPWM_Gestion_Contacts.class);
		}
	}

	@After
	public void supportParDefaut() {
		// configure replaces the global instance that getInstance returns, so this puts back the
		// preferences backend.
		PersistenceManager.configure(0, null);
	}

	@Test
	public void leSupportSeChoisitParSonTypeEtSeSupprime() throws Exception {
		PersistenceManager.configure(0, null);
		assertTrue(PersistenceManager.getInstance() instanceof PreferencesPersistence);
		final File ini = dossier.newFile("reglages.ini");
		// The file already exists, so deleteStorage has something to remove and returns true.
		PersistenceManager.configure(3, new WDChaine(ini.getPath()));
		assertTrue(PersistenceManager.getInstance() instanceof FilePersistence);
		assertTrue(PersistenceManager.getInstance().deleteStorage());
		assertFalse(ini.exists());
		final File xml = dossier.newFile("reglages.xml");
		Files.write(xml.toPath(), "<reglages/>".getBytes(StandardCharsets.UTF_8));
		PersistenceManager.configure(1, new WDChaine(xml.getPath()));
		assertTrue(PersistenceManager.getInstance() instanceof XmlPersistence);
		assertTrue(PersistenceManager.getInstance().deleteStorage());
		assertFalse(xml.exists());
		// Le XML gardé dans une variable : la supprimer la vide.
		final WDChaine variable = new WDChaine("<reglages/>");
		PersistenceManager.configure(2, variable);
		assertTrue(PersistenceManager.getInstance() instanceof XmlPersistence);
		assertTrue(PersistenceManager.getInstance().deleteStorage());
		// With type 2 the variable itself is the storage, so deleting the storage writes an empty
		// string back into it.
		assertEquals("", variable.getString());
		// Type 4 is not one of the handled types and throws IllegalStateException.
		assertThrows(IllegalStateException.class, () -> PersistenceManager.configure(4, null));
	}

	@Test
	public void uneValeurParSonCheminResteDansLesPreferences() {
		PersistenceManager.configure(0, null);
		PersistenceManager.getInstance().writeValue("Options.Langue", "fr");
		// Un autre support sur les mêmes préférences la retrouve, sans différence de casse.
		PersistenceManager.configure(0, null);
		final PersistenceBackend support = PersistenceManager.getInstance();
		// Path lookup ignores case: options.LANGUE finds the value written as Options.Langue.
		assertEquals("fr", support.readValue("options.LANGUE"));
		assertTrue(support.removeValue("Options.Langue"));
		assertNull(support.readValue("Options.Langue"));
		// removeValue returns true only when a value was present, so a second removal returns
		// false.
		assertFalse(support.removeValue("Options.Langue"));
		support.writeValue("Options.Pays", "FR");
		// deleteStorage drops every value, including Options.Pays written just before.
		assertTrue(support.deleteStorage());
		assertNull(support.readValue("Options.Pays"));
	}
}
