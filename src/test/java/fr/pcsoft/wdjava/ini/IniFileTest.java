/*
 * Exercises IniFile against real files in a JUnit temporary folder. fichier writes UTF-8 text to a
 * fresh config.ini and returns its path, and contenu reads any file back as UTF-8. Each test then
 * compares IniFile results with that content. Reads cover case-insensitive lookup, defaults for
 * absent keys, sections or files, and a UTF-16 file with a byte-order mark. Writes cover creating
 * the file, replacing a value, and removing a key or a whole section.
 */
package fr.pcsoft.wdjava.ini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Lecture et écriture d'un fichier INI. */
public class IniFileTest {

	/**
	 * The rule makes a new folder before each test and deletes it after, so the fixed name
	 * config.ini never meets a file left by another test.
	 */
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	private String fichier(String contenu) throws Exception {
		final File f = dossier.newFile("config.ini");
		Files.write(f.toPath(), contenu.getBytes(StandardCharsets.UTF_8));
		return f.getPath();
	}

	private static String contenu(String chemin) throws Exception {
		return new String(Files.readAllBytes(new File(chemin).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void lireUneCleLesClesOuLesSections() throws Exception {
		// The content mixes a comment line, spaces around '=' and a blank line between sections,
		// so the reader must skip comments and trim around the separator.
		final String f = fichier("; commentaire\n[Connexion]\nServeur = srv01\nPort=8080\n\n[Options]\nlangue=fr\n");
		// Section and key lookups ignore case: "connexion" and "SERVEUR" still find [Connexion]
		// and Serveur, and the value comes back trimmed as srv01.
		assertEquals("srv01", IniFile.readValue("connexion", "SERVEUR", "défaut", f));
		assertEquals("fr", IniFile.readValue("Options", "langue", "défaut", f));
		// langue exists only under [Options], so the lookup stays inside the requested section and
		// falls back to the default.
		assertEquals("défaut", IniFile.readValue("Connexion", "langue", "défaut", f));
		assertEquals("défaut", IniFile.readValue("Absente", "Port", "défaut", f));
		// A missing file yields the default rather than an exception.
		assertEquals("défaut", IniFile.readValue("Connexion", "Port", "défaut", f + ".absent"));
		// Les listes sont séparées par une chaîne cachée (vide ici).
		assertEquals("ServeurPort", IniFile.readValue("Connexion", "", "défaut", f));
		assertEquals("ConnexionOptions", IniFile.readValue("", "", "défaut", f));
	}

	@Test
	public void unFichierUnicodeEstLuSelonSaMarque() throws Exception {
		final File f = dossier.newFile("unicode.ini");
		Files.write(f.toPath(), "\uFEFF[Société]\nVille=Besançon\n".getBytes(StandardCharsets.UTF_16LE));
		assertEquals("Besançon", IniFile.readValue("Société", "Ville", "", f.getPath()));
	}

	@Test
	public void ecrireCreeLeFichierPuisModifieEtSupprime() throws Exception {
		// The file does not exist yet; the first update creates it.
		final String f = new File(dossier.getRoot(), "nouveau.ini").getPath();
		assertTrue(IniFile.updateIniValue("Connexion", new WDChaine("Serveur"), new WDChaine("srv01"), f));
		assertTrue(IniFile.updateIniValue("Connexion", new WDChaine("Port"), new WDChaine("8080"), f));
		assertTrue(IniFile.updateIniValue("Options", new WDChaine("langue"), new WDChaine("fr"), f));
		// The lower-case section and key reach the existing entry, which keeps its spelling and
		// place, as the expected content shows.
		assertTrue(IniFile.updateIniValue("connexion", new WDChaine("serveur"), new WDChaine("srv02"), f));
		// The writer puts " = " between key and value and leaves no blank line between sections.
		// Carriage returns are stripped so the check holds whatever line ending is written.
		assertEquals("[Connexion]\nServeur = srv02\nPort = 8080\n[Options]\nlangue = fr\n", contenu(f).replace("\r", ""));
		// Une valeur vide supprime la clé, une clé vide ou Null la section.
		assertTrue(IniFile.updateIniValue("Connexion", new WDChaine("Serveur"), new WDChaine(""), f));
		assertEquals("défaut", IniFile.readValue("Connexion", "Serveur", "défaut", f));
		assertEquals("8080", IniFile.readValue("Connexion", "Port", "défaut", f));
		// A Null key removes the whole [Options] section, even though the value is not empty.
		assertTrue(IniFile.updateIniValue("Options", WDObjet.NULL, new WDChaine("x"), f));
		assertEquals("[Connexion]\nPort = 8080\n", contenu(f).replace("\r", ""));
		// An empty section name is refused with false, not with an exception.
		assertFalse(IniFile.updateIniValue("", new WDChaine("k"), new WDChaine("v"), f));
	}
}
