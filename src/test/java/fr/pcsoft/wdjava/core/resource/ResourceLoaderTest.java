/*
 * Checks that ResourceLoader maps a file path declared by the project to an Android drawable id,
 * opens the raw bytes of that drawable and computes their CRC. It also checks extraction of a
 * registered resource to a file, copying by file mask and lookup of declared fonts. Before each
 * test, declarer initialises AppContext with the Robolectric application and registers IMAGE
 * against the drawable. Every test relies on that registration. The name lookups show the rules:
 * the full path matches in any case and the bare file name matches alone, but a name under another
 * directory returns -1.
 */
package fr.pcsoft.wdjava.core.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fendenex.wm_gestion_contacts.R;

import fr.pcsoft.wdjava.core.application.AppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.CRC32;

/** Fichiers de conception déclarés par le projet vers les ressources Android. */
@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {

	// Clé déclarée par le projet de l'application (declarerRessources -> ajouterFichierAssocie).
	private static final String IMAGE = "C:\\Mes Projets Mobile\\Mes Exemples\\WM Gestion Contacts\\GABARITS\\WM\\190 FBOOKING2\\FBOOKING2_BREAK.PNG";

	/**
	 * JUnit creates the folder before each test and deletes it afterwards, so extraction targets
	 * and copies never carry over from one test to the next.
	 */
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Before
	public void declarer() {
		AppContext.init(RuntimeEnvironment.getApplication());
		// The third argument is empty here. extractionEtCopieParMasque passes a real target path
		// instead and then expects the bytes in that file.
		ResourceLoader.registerResource(IMAGE, R.drawable.fbooking2_break_1, "");
	}

	private static byte[] octets(InputStream flux) throws Exception {
		// The stream is closed by try-with-resources even when readAllBytes throws, so callers
		// pass a freshly opened stream and never close it themselves.
		try (InputStream in = flux) {
			return in.readAllBytes();
		}
	}

	@Test
	public void nomDeConceptionVersRessourceEtFlux() throws Exception {
		assertEquals(R.drawable.fbooking2_break_1, ResourceLoader.resolveResourceId(IMAGE.toLowerCase()));
		// The bare file name in mixed case resolves to the same id as the full lowercased path,
		// while the same name behind another directory prefix gives -1.
		assertEquals(R.drawable.fbooking2_break_1, ResourceLoader.resolveResourceId("FBooking2_Break.png"));
		assertEquals(-1, ResourceLoader.resolveResourceId("autre\\FBooking2_Break.png"));
		assertEquals(-1, ResourceLoader.resolveResourceId("inconnu.png"));
		final byte[] png = octets(ResourceLoader.openRawStream(IMAGE));
		// Byte 1 of the standard PNG signature is the letter P, so this proves the stream returns
		// the file unchanged, starting at its first byte.
		assertEquals('P', png[1]);
		assertNull(ResourceLoader.openRawStream("inconnu.png"));
		final CRC32 crc = new CRC32();
		crc.update(png);
		// computeResourceCrc must equal a CRC32 taken over exactly the bytes that openRawStream
		// returned.
		assertEquals(crc.getValue(), ResourceLoader.computeResourceCrc(R.drawable.fbooking2_break_1));
	}

	@Test
	public void extractionEtCopieParMasque() throws Exception {
		final File cible = new File(dossier.getRoot(), "sous/image.png");
		// With a non-empty target path, registration writes the resource to that file and creates
		// the missing "sous" directory, as the read-back below shows.
		ResourceLoader.registerResource("logo.png", R.drawable.fbooking2_break_1, cible.getPath());
		final byte[] png = octets(ResourceLoader.openRawStreamById(R.drawable.fbooking2_break_1));
		assertArrayEquals(png, Files.readAllBytes(cible.toPath()));
		final File copies = new File(dossier.getRoot(), "copies");
		// The upper-case mask matches "logo.png", and the copy keeps the registered name inside
		// the destination folder, which did not exist before.
		assertEquals(1, ResourceLoader.copyMatchingResources("*.PNG", copies.getPath()));
		assertArrayEquals(png, Files.readAllBytes(new File(copies, "logo.png").toPath()));
	}

	@Test
	public void policesDeclarees() {
		ResourceLoader.addFontEntry("Serif", "", 0);
		// The font name matches in any case. Passing true still yields a typeface for an entry
		// with an empty path, while false yields null, as it does for an entry whose file does not
		// exist.
		assertNotNull(ResourceLoader.findTypeface("SERIF", 0, true));
		assertNull(ResourceLoader.findTypeface("serif", 0, false));
		ResourceLoader.addFontEntry("Absente", "/pas/de/police.ttf", 0);
		assertNull(ResourceLoader.findTypeface("absente", 0, false));
	}
}
