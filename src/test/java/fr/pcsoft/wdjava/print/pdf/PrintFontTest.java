/*
 * Compares the project's standard-font metrics with those of PDFBox. For each of the 14 standard
 * fonts it checks the width of every defined single-byte code, and the ascent, descent and
 * underline thickness, all scaled to size 12. A separate test checks font lookup by name and
 * style, and the fallback to Helvetica for unknown names.
 */
package fr.pcsoft.wdjava.print.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.nio.charset.Charset;

import org.apache.fontbox.afm.CharMetric;
import org.apache.fontbox.afm.FontMetrics;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Test;

/**
 * PR3 : métriques des 14 polices standard, comparées à celles de PDFBox (ses fichiers AFM et son codage WinAnsi).
 */
public class PrintFontTest {

	@Test
	public void choisitLaPoliceParNomEtStyle() {
		assertSame(CourierBoldFont.class, StandardFont.getFont("Courier", true, false, null).getClass());
		// The lower-case name "times-roman", with both bold and italic requested, resolves to the
		// bold-italic variant.
		assertSame(FontName.TIMES_BOLD_ITALIC, StandardFont.getFont("times-roman", true, true, null).getFontName());
		// getFont returns null for an unknown name, whereas the PrintFont constructor below falls
		// back to a default font.
		assertNull(StandardFont.getFont("Inconnue", false, false, null));
		// nom inconnu : la police par défaut, dans le style demandé
		final PrintFont police = new PrintFont("Inconnue", 12, false, true, true, false, 0);
		assertEquals("Helvetica-Oblique", police.getName());
		// Style is a bit set; the flags passed give 2 | 4, and setStyle(1) switches the name to
		// the bold variant.
		assertEquals(2 | 4, police.getStyle());
		police.setStyle(1);
		assertEquals("Helvetica-Bold", police.getName());
	}

	@Test
	public void largeursHauteursEtSoulignementDesQuatorzePolices() throws Exception {
		final Charset winAnsi = Charset.forName("windows-1252");
		for (Standard14Fonts.FontName nom : Standard14Fonts.FontName.values()) {
			final StandardFont metriques = StandardFont.getFont(FontName.getFontByName(nom.getName()));
			final PrintFont police = new PrintFont(metriques);
			final PDType1Font reference = new PDType1Font(nom);
			final FontMetrics afm = Standard14Fonts.getAFM(nom.getName());
			// chaque code de 32 à 255 que WinAnsi définit, donné par son caractère ; Symbol et ZapfDingbats
			// donnent à ce code leur propre caractère
			for (int code = 32; code <= 255; code++) {
				final String c = new String(new byte[] {(byte) code}, winAnsi);
				// Codes that windows-1252 leaves undefined decode to U+FFFD and are skipped.
				if (c.charAt(0) != '\uFFFD') {
					// WinAnsi fonts are compared with PDFBox's width for the code, and the other
					// fonts with the AFM width found by character code.
					final float largeur = metriques.getEncoding() == FontEncoding.WIN_ANSI ? reference.getWidth(code) : largeur(afm, code);
					// AFM widths are in thousandths of the font size, so a width of 600 measures
					// 600 * 12 / 1000 = 7.2 at size 12.
					assertEquals(nom.getName() + " " + code, largeur * 12 / 1000, police.measureWidth(c), 1e-4);
				}
			}
			assertEquals(nom.getName(), afm.getFontBBox().getUpperRightY() * 12 / 1000, police.getAscent(), 1e-4);
			assertEquals(nom.getName(), afm.getFontBBox().getLowerLeftY() * 12 / 1000, police.getDescent(), 1e-4);
			assertEquals(nom.getName(), afm.getUnderlineThickness() * 12 / 1000, police.getUnderlineThickness(), 1e-4);
		}
		final PrintFont courier = new PrintFont("Courier", 10, false, false, false, false, 0);
		// Courier glyphs are 600 units wide, so three glyphs at size 10 give 3 * 600 * 10 / 1000 =
		// 18.
		assertEquals(18.0, courier.measureWidth("abc"), 0);
		// 8.05 at size 10 corresponds to a bounding-box top of 805 units.
		assertEquals(8.05, courier.getAscent(), 1e-4);
	}

	private static float largeur(FontMetrics afm, int code) {
		for (CharMetric c : afm.getCharMetrics()) {
			if (c.getCharacterCode() == code) {
				return c.getWx();
			}
		}
		// 0 when no metric has the code, in which case the comparison passes only if the font also
		// measures 0.
		return 0;
	}
}
