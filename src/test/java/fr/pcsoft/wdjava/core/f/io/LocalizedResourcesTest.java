/*
 * Tests LocalizedResources: turning a language code into a locale and reading the code back,
 * message lookups, the error for a missing messages file, and little-endian reads by
 * RandomAccessReader on a temporary file.
 */
package fr.pcsoft.wdjava.core.f.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.file.WDFileException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Locale;

/** Langue des messages d'après le code de langue ; lecture du fichier de messages. */
@RunWith(RobolectricTestRunner.class)
public class LocalizedResourcesTest {

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Test
	public void langueDesMessagesDApresLeCode() {
		AppContext.init(RuntimeEnvironment.getApplication());
		LocalizedResources.setLocaleCode(9);
		// Code 9 gives Locale.FRENCH, yet 5 is read back, so the stored code is not necessarily
		// the one passed in.
		assertEquals(Locale.FRENCH, LocalizedResources.getLocale());
		assertEquals(5, LocalizedResources.getLocaleCode());
		LocalizedResources.setLocaleCode(1);
		assertEquals(Locale.ENGLISH, LocalizedResources.getLocale());
		// Setting the code also updates the application context's language code.
		assertEquals(1, AppContext.getInstance().getLanguageCode());
		// Les noms de base des bundles sont des chaînes cachées : aucun message ne se trouve.
		assertEquals("", LocalizedResources.getMessage("#ERR_X ", "a"));
		assertEquals("", LocalizedResources.getFormattedText("ERR_X", "a"));
	}

	@Test
	public void fichierDeMessagesAbsent() {
		// A messages file that does not exist raises WDFileException carrying error code 1.
		final WDFileException e = assertThrows(WDFileException.class, () -> LocalizedResources.loadWdmFile(new File(dossier.getRoot(), "absent.wdm").getPath()));
		assertEquals(1, e.getErrorCode());
	}

	@Test
	public void entiersPetitBoutiste() throws Exception {
		final File f = dossier.newFile();
		// The first four bytes 01 02 00 80, read low byte first, give 0x80000201. The next eight,
		// ff followed by six zeros and 80, give 0x80000000000000ff. Both values have the top bit
		// set, so the last byte must land in the sign position.
		Files.write(f.toPath(), new byte[] { 1, 2, 0, (byte) 0x80, (byte) 0xff, 0, 0, 0, 0, 0, 0, (byte) 0x80 });
		try (RandomAccessReader r = new RandomAccessReader(f, "r")) {
			assertEquals(0x80000201, r.readLEInt());
			assertEquals(0x80000000000000ffL, r.readLELong());
		}
	}
}
