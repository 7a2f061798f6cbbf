package fr.pcsoft.wdjava.print.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.Inflater;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * PR2 : écriture d'un fichier PDF. Les mots-clés du format (en-tête, clés des dictionnaires, stream, xref, trailer)
 * sont des chaînes masquées, vides ici : on vérifie la structure que le reste écrit (objets numérotés, table des
 * positions, références entre objets, contenus compressés, format de page).
 */
public class PdfWriterTest {

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	private String pdf;
	private int[] positions;
	private int xref;

	@Test
	public void ecritUnDocumentDeDeuxPages() throws Exception {
		final File fichier = new File(dossier.getRoot(), "doc.pdf");
		final PdfWriter writer = PdfWriter.openPath(fichier.getPath());
		final PrintFont police = new PrintFont(StandardFont.getFont(FontName.HELVETICA));
		writer.addFont(police);
		writer.addFont(police);
		final int f = writer.findFont(police.getName()).getObjectNumber();
		writer.getCurrentPage().getBuffer().append("BT /F").append(f).append(" 12 Tf 72 760 Td (Bonjour) Tj ET");
		writer.newPage();
		writer.getCurrentPage().getBuffer().append("BT /F").append(f).append(" 12 Tf 72 760 Td (Au revoir) Tj ET");
		final byte[] image = {1, 2, 3, 4};
		writer.addImage(new StreamCopySection(new ByteArrayInputStream(image), 2, 2, image.length));
		writer.setPortrait(false);
		writer.close(true);
		writer.dispose();
		lire(fichier);

		// 1 police, 2 contenu de la page 1, 3 image, 4 contenu de la page 2, 5 ressources, 6 informations,
		// 7 pages, 8 et 9 les pages, 10 catalogue ; chaque position de la table mène à « n 0 obj »
		assertEquals(10, positions.length);
		assertTrue(corps(1).endsWith("\nHelvetica\nWinAnsiEncoding\n>>\n"));
		assertEquals("Bonjour", texte(2));
		assertArrayEquals(image, Arrays.copyOfRange(octets(3), 0, 4));
		assertEquals("Au revoir", texte(4));
		assertTrue(corps(5).contains("1 1") && corps(5).contains("3 3"));
		assertTrue(corps(7).endsWith("\n89\n2\n>>\n"));
		for (int page = 8; page <= 9; page++) {
			final String[] lignes = corps(page).split("\n");
			assertEquals("7", lignes[2]);
			assertEquals("841.89 595.28", lignes[3]);
			assertEquals("841.89 595.28", lignes[4]);
			assertEquals("5", lignes[5]);
			assertEquals(page == 8 ? "2" : "4", lignes[6]);
		}
		assertTrue(corps(10).endsWith("\n7\n>>\n"));
		// trailer : taille, racine (le catalogue), informations
		assertTrue(pdf.contains("\n<<\n11\n10\n6\n>>\n"));
	}

	@Test
	public void unDocumentFermeRefuseLesAjouts() throws Exception {
		final PdfWriter writer = PdfWriter.open(dossier.newFile("ferme.pdf"));
		writer.close(false);
		assertThrows(PdfException.class, writer::newPage);
		assertThrows(PdfException.class, () -> writer.addFont(new PrintFont(StandardFont.getFont(FontName.COURIER))));
	}

	@Test
	public void unContenuCompresseLaisseLeFichierOuvert() throws Exception {
		final File fichier = dossier.newFile("flux.pdf");
		try (PdfOutputStream flux = new PdfOutputStream(new FileOutputStream(fichier))) {
			flux.writeCompressed("BT ET");
			flux.writeTextLine("endstream");
		}
		assertTrue(new String(Files.readAllBytes(fichier.toPath()), StandardCharsets.ISO_8859_1).endsWith("endstream\n"));
	}

	/** La table des positions des objets est à la position écrite en dernière ligne du fichier. */
	private void lire(File fichier) throws Exception {
		pdf = new String(Files.readAllBytes(fichier.toPath()), StandardCharsets.ISO_8859_1);
		final String[] lignes = pdf.split("\n");
		xref = Integer.parseInt(lignes[lignes.length - 1]);
		final String[] table = pdf.substring(xref).split("\n");
		positions = new int[Integer.parseInt(table[1]) - 1];
		assertEquals(10 * positions.length, table[3].length());
		for (int i = 0; i < positions.length; i++) {
			positions[i] = Integer.parseInt(table[3].substring(10 * i, 10 * i + 10));
			assertTrue(pdf.startsWith((i + 1) + " 0 obj\n", positions[i]));
		}
	}

	/** Le contenu de l'objet, entre « n 0 obj » et « endobj ». */
	private String corps(int objet) {
		final int debut = pdf.indexOf('\n', positions[objet - 1]) + 1;
		final int fin = objet < positions.length ? positions[objet] : xref;
		final String corps = pdf.substring(debut, fin);
		assertTrue(corps.endsWith("endobj\n"));
		return corps.substring(0, corps.length() - "endobj\n".length());
	}

	/** Les octets d'un flux : après son dictionnaire (dont la dernière ligne donne la longueur) et une ligne. */
	private byte[] octets(int objet) {
		final String corps = corps(objet);
		final int dictionnaire = corps.indexOf(">>\n");
		final String[] lignes = corps.substring(0, dictionnaire).split("\n");
		final int longueur = Integer.parseInt(lignes[lignes.length - 1]);
		final int debut = dictionnaire + ">>\n\n".length();
		assertEquals("\n\n", corps.substring(debut + longueur));
		return corps.substring(debut, debut + longueur).getBytes(StandardCharsets.ISO_8859_1);
	}

	/** Le texte affiché par le contenu compressé d'une page. */
	private String texte(int objet) throws Exception {
		final Inflater inflater = new Inflater();
		inflater.setInput(octets(objet));
		final byte[] contenu = new byte[1000];
		final String operateurs = new String(contenu, 0, inflater.inflate(contenu), StandardCharsets.ISO_8859_1);
		return operateurs.substring(operateurs.indexOf('(') + 1, operateurs.indexOf(") Tj"));
	}
}
