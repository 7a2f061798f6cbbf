/*
 * Checks FileLogger under Robolectric. Before each test, AppContext is set up and the captured
 * Logcat entries are cleared. messages counts ERROR entries whose text matches exactly. A message
 * logged on the main thread appears at once. One logged from another thread appears only after the
 * main looper runs, and open switches modes between steps.
 */
package fr.pcsoft.wdjava.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import fr.pcsoft.wdjava.core.application.AppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/** Journal vers Logcat (directement ou par le thread de l'interface) et options d'ouverture. */
@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Before
	public void init() {
		AppContext.init(RuntimeEnvironment.getApplication());
		// Clearing here keeps entries from earlier tests out of the counts.
		ShadowLog.clear();
	}

	private static long messages(String texte) {
		return ShadowLog.getLogs().stream().filter(l -> l.type == Log.ERROR && texte.equals(l.msg)).count();
	}

	@Test
	public void messagesVersLogcat() throws Exception {
		// With a null path, the messages checked here go to Logcat only.
		FileLogger.open(8, null);
		FileLogger.log("depuis l'interface");
		assertEquals(1, messages("depuis l'interface"));
		final Thread t = new Thread(() -> FileLogger.log("depuis un thread"));
		t.start();
		t.join();
		// Although the thread has finished, its message has not been written: it was posted to the
		// main looper, and idleMainLooper delivers it.
		assertEquals(0, messages("depuis un thread"));
		ShadowLooper.idleMainLooper();
		assertEquals(1, messages("depuis un thread"));
		FileLogger.open(2, null);
		// After open(2, …) the same call produces no Logcat entry.
		FileLogger.log("désactivé");
		assertEquals(0, messages("désactivé"));
		FileLogger.close();
	}

	@Test
	public void lOptionAjoutGardeLeFichier() throws Exception {
		final File journal = dossier.newFile("journal.log");
		Files.write(journal.toPath(), "avant\n".getBytes());
		// With option 0x10 the existing content "avant" is kept; reopening with 4 truncates the
		// file to zero bytes.
		FileLogger.open(0x10, journal.getPath());
		assertEquals("avant\n", new String(Files.readAllBytes(journal.toPath())));
		FileLogger.open(4, journal.getPath());
		assertTrue(journal.length() == 0);
		FileLogger.close();
	}
}
