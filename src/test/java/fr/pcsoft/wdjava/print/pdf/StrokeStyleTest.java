/*
 * Writes pen and graphics-state operators into the first page of a new PDF, then inflates that
 * page's stream to check its exact text. StrokeStyle.writeStroke emits width, dash, cap and join
 * operators, and PaintState.apply moves the save/restore nesting to its own level. The expected
 * strings depend on the exact order of the calls made here.
 */
package fr.pcsoft.wdjava.print.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.ui.dessin.peintre.DashStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineCap;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineJoin;
import fr.pcsoft.wdjava.ui.dessin.peintre.Pen;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.InflaterInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * PR4 : opérateurs du stylo (épaisseur, pointillés, extrémités, jointures) et de l'état graphique, écrits dans le
 * contenu de la page. L'ouverture du tableau des pointillés (littéral vidé) et l'opérateur qui le suit (chaîne
 * masquée) manquent ici.
 */
public class StrokeStyleTest {

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Test
	public void ecritLeStyloEtLEtatGraphiqueDansLaPage() throws Exception {
		final File fichier = dossier.newFile("stylo.pdf");
		final PdfWriter writer = PdfWriter.open(fichier);
		final PageDrawing dessin = writer.getResources();
		// Width 2 with dashes gives the pattern 5.76 5.76, while the round cap and bevel join give
		// 1 J and 2 j.
		final Pen stylo = new StrokeStyle(dessin, 2.0, DashStyle.DASH, LineCap.ROUND, LineJoin.BEVEL);
		stylo.writeStroke();
		// A continuous line writes no dash values, which leaves two spaces before 2 J.
		new StrokeStyle(dessin, 1.0, DashStyle.CONTINUOUS, LineCap.SQUARE, LineJoin.MITER).writeStroke();
		// The level 1 state is created first but applied after a level 0 state, so the trace
		// covers moves both up and down.
		final PaintState etat = new PaintState(dessin, 1);
		new PaintState(dessin, 0).apply();
		etat.apply();
		etat.apply();
		new PaintState(dessin, 0).apply();
		// copy and duplicate must return distinct objects.
		assertNotSame(stylo, stylo.copy());
		assertNotSame(etat, etat.duplicate());
		writer.close(true);

		final String contenu = contenu(fichier);
		assertTrue(contenu, contenu.startsWith("2.0 w 5.76 5.76 1 J 2 j\n1.0 w  2 J 0 j\n"));
		// q : sauvegarde ; revenir au niveau 1 puis le garder, revenir au niveau 0 (Q Q) puis le garder
		assertTrue(contenu, contenu.endsWith("\nq\nq\nQ\nq\nQ\nQ\nq\n"));
	}

	/** Le contenu de la page : le flux compressé (en-tête zlib 78 9C) du fichier. */
	private static String contenu(File fichier) throws Exception {
		final byte[] pdf = Files.readAllBytes(fichier.toPath());
		int debut = 0;
		// The page stream is taken to be the first compressed data found in the file.
		while (pdf[debut] != 0x78 || pdf[debut + 1] != (byte) 0x9C) {
			debut++;
		}
		// Inflation stops at the end of the compressed stream, so PDF text that follows it is not
		// read.
		try (InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(pdf, debut, pdf.length - debut))) {
			return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		}
	}
}
