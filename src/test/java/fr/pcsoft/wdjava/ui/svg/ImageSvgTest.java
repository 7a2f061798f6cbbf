/*
 * Tests the SVG reader: parsing text into a tree of shape nodes, rendering to bitmaps and to a
 * Picture drawable, computing intrinsic bounds, drawing through a resizable scaler, and the token
 * reader used for attribute values. lire parses a string from its bytes. dessiner sets the
 * drawable's bounds and then draws it into a new transparent ARGB bitmap, so an untouched pixel
 * reads 0. AppContext is initialised before every test.
 */
package fr.pcsoft.wdjava.ui.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.application.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/** Lecture d'une image SVG, rendu en image et en Picture, taille propre, dessin redimensionnable, lecture des attributs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSvgTest {

	@Before
	public void contexte() {
		AppContext.init(RuntimeEnvironment.getApplication());
	}

	static VectorImage lire(String svg) {
		// getBytes uses the platform charset, which is enough because every test document is plain
		// ASCII.
		return VectorImage.parseStream(new ByteArrayInputStream(svg.getBytes()), 0);
	}

	static Bitmap dessiner(Drawable dessin, int largeur, int hauteur) {
		final Bitmap image = Bitmap.createBitmap(largeur, hauteur, Bitmap.Config.ARGB_8888);
		// Bounds are set before draw because the drawables scale their content to the bounds, as
		// the resizable test relies on.
		dessin.setBounds(0, 0, largeur, hauteur);
		dessin.draw(new Canvas(image));
		return image;
	}

	@Test
	public void arbreDuDocument() throws Exception {
		// The document type declaration and the title are read without becoming shape nodes: the
		// root keeps only the group and the polyline.
		final VectorImage image = lire("<?xml version='1.0'?><!DOCTYPE svg PUBLIC '-//W3C//DTD SVG 1.1//EN' 'http://127.0.0.1:9/svg11.dtd'>"
				+ "<svg xmlns='http://www.w3.org/2000/svg' width='10' height='20' viewBox='0 0 5 10'><title>Titre</title>"
				+ "<g id='groupe' transform='translate(1,2) scale(2)'><rect x='1' y='1' width='3' height='3' style='fill:#00f'/><foo><rect/></foo></g>"
				+ "<polyline points='0,0 1,1 2,0'/></svg>");
		assertEquals("Titre", image.getLabel());
		final SvgRoot racine = image.getRootNode();
		// The viewBox is kept as written (5x10) even though width and height are 10x20.
		assertEquals(new RectF(0, 0, 5, 10), racine.getViewBox());
		assertEquals(2, racine.getChildCount());
		final MatrixShape groupe = (MatrixShape) racine.getChildren().get(0);
		assertEquals("groupe", groupe.getId());
		assertEquals(racine, groupe.getParent());
		final float[] matrice = new float[9];
		// translate(1,2) scale(2) composes to the matrix [2 0 1; 0 2 2; 0 0 1], so values[0] is 2,
		// values[2] is 1 and values[5] is 2.
		groupe.getTransform().getValues(matrice);
		assertEquals(2f, matrice[0], 0f);
		assertEquals(1f, matrice[2], 0f);
		assertEquals(2f, matrice[5], 0f);
		// The unknown foo element is dropped together with the rect inside it, leaving one child.
		assertEquals(1, groupe.getChildCount());
		final SizedShape rect = (SizedShape) groupe.getChildren().get(0);
		assertEquals(3f, rect.widthValue.getAmount(), 0f);
		// The short colour #00f in a style attribute becomes opaque 0xFF0000FF.
		assertEquals(Integer.valueOf(0xFF0000FF), rect.getStyle().fill);
		// Les points de la ligne brisée, sans valeur en trop à la fin du texte.
		assertEquals(6, ((PolylineAttributes) racine.getChildren().get(1)).points.size());
		image.clear();
		assertNull(image.getRootNode());
		// clear drops the root and also unlinks nodes from their parent, so a node kept elsewhere
		// no longer points into the old tree.
		assertNull(groupe.getParent());
		// Depuis un fichier.
		final File fichier = File.createTempFile("image", ".svg");
		Files.write(fichier.toPath(), "<svg><rect width='1' height='1'/></svg>".getBytes());
		// A document read from a path behaves as one read from bytes, with no namespace
		// declaration required.
		assertEquals(1, VectorImage.parseFromPath(fichier.getPath()).getRootNode().getChildCount());
				// Un document qui n'est pas une image SVG, ou un chemin mal formé, ne donne pas d'image.
		assertNull(lire("<html/>"));
		// Any syntax error, here a stray number after Z or a negative width, makes the whole parse
		// return null rather than a partial image.
		assertNull(lire("<svg><path d='M0 0 Z 5'/></svg>"));
		assertNull(lire("<svg><rect width='-1'/></svg>"));
	}

	@Test
	public void renduEnImage() {
		Bitmap image = VectorImage.renderBytes("<svg width='10' height='10'><rect x='2' y='2' width='6' height='6' fill='#ff0000'/></svg>".getBytes(), 10, 10);
		assertEquals(Color.RED, image.getPixel(5, 5));
		// Outside the rectangle nothing is painted, so the pixel keeps the bitmap's transparent 0.
		assertEquals(0, image.getPixel(0, 0));
		// A une autre taille, la viewBox est ajustée et centrée ; les chemins (lignes, arcs, courbes) sont remplis.
		image = VectorImage.renderBytes(("<svg viewBox='0 0 10 10'><g fill='#00ff00'><path d='M0 0 L10 0 L10 10 Z'/>"
				+ "<path d='M0 10 a5 5 0 0 1 5 -5 q5 0 5 5 z' fill='#0000ff' stroke='#ff0000' stroke-width='2'/></g></svg>").getBytes(), 40, 20);
		// Worked case: the 10x10 viewBox in 40x20 scales by min(40/10, 20/10) = 2 and is centred
		// with a horizontal offset of (40-20)/2 = 10. Pixel (27,3) maps to (8.5,1.5), inside the
		// green triangle, while (5,10) lies left of the drawn area.
		assertEquals(40, image.getWidth());
		assertEquals(Color.GREEN, image.getPixel(27, 3));
		assertEquals(0, image.getPixel(5, 10));
		assertEquals(0, image.getPixel(12, 8));
		// (20,17) maps to (5,8.5), inside the blue arc-and-curve shape; (22,10) falls on its red
		// stroke.
		assertEquals(Color.BLUE, image.getPixel(20, 17));
		assertEquals(Color.RED, image.getPixel(22, 10));
	}

	@Test
	public void referenceDecoupeEtCadre() {
		// use redessine le groupe g1 décalé ; le rectangle bleu est découpé par son chemin de découpe (un disque) ;
		// image est une forme cadre, à sa position.
		final String svg = "<svg xmlns:xlink='http://www.w3.org/1999/xlink' width='20' height='10'><g id='g1'><rect width='4' height='4' fill='#ff0000'/></g>"
				+ "<use xlink:href='#g1' x='10'/><rect y='5' width='10' height='5' fill='#0000ff'><clipPath><circle cx='2' cy='7' r='2'/></clipPath></rect>"
				+ "<image x='12' y='6' width='4' height='4'/></svg>";
		// use copies g1 shifted by x=10, so red appears at (11,1) while the gap at (6,1) stays
		// empty. The clip path nested in the blue rectangle keeps only the disc around (2,7), so
		// (8,7) is empty.
		final Bitmap image = VectorImage.renderBytes(svg.getBytes(), 20, 10);
		assertEquals(Color.RED, image.getPixel(1, 1));
		assertEquals(Color.RED, image.getPixel(11, 1));
		assertEquals(0, image.getPixel(6, 1));
		assertEquals(Color.BLUE, image.getPixel(2, 7));
		assertEquals(0, image.getPixel(8, 7));
		// The image element is the fourth child of the root, after g, use and rect, and keeps its
		// x of 12.
		assertEquals(12f, ((FrameShape) lire(svg).getRootNode().getChildren().get(3)).leftValue.getAmount(), 0f);
	}

	@Test
	public void renduEnPicture() {
		final SvgPictureDrawable dessin = VectorImage.loadPictureBytes("<svg width='10' height='8'><circle cx='5' cy='4' r='3' fill='#ff0000'/></svg>".getBytes());
		// The Picture drawable's intrinsic size comes from the width and height attributes, 10 by
		// 8.
		assertEquals(10, dessin.getIntrinsicWidth());
		assertEquals(8, dessin.getIntrinsicHeight());
		final Bitmap image = dessiner(dessin, 10, 8);
		assertEquals(Color.RED, image.getPixel(5, 4));
		assertEquals(0, image.getPixel(0, 0));
	}

	@Test
	public void tailleDeLImage() {
		// With 160 per inch, 2in by 1in gives 320 by 160. A lone viewBox gives its own size, and
		// with neither attribute the size is 512 by 512.
		assertEquals(new RectF(0, 0, 320, 160), lire("<svg width='2in' height='1in'/>").getBounds(160));
		assertEquals(new RectF(0, 0, 30, 40), lire("<svg viewBox='0 0 30 40'/>").getBounds(160));
		assertEquals(new RectF(0, 0, 512, 512), lire("<svg/>").getBounds(160));
		// A percentage width is taken from the viewBox width: 50% of 200 is 100.
		assertEquals(100f, lire("<svg width='50%' viewBox='0 0 200 100'/>").getBounds(160).width(), 0f);
		// Sans hauteur, celle de la viewBox à l'échelle ; avec une position, la taille ne change pas.
		final RectF bornes = lire("<svg x='10' y='5' width='254mm' viewBox='0 0 200 100'/>").getBounds(10);
		// At 10 per inch, 254mm is 10in, so the width is 100. The height is 100 * 100/200 = 50
		// from the viewBox ratio, and x and y shift the box to (10,5)-(110,55).
		assertEquals(new RectF(10, 5, 110, 55), bornes);
	}

	@Test
	public void dessinRedimensionnable() {
		final VectorImage svg = lire("<svg width='10' height='10'><rect width='10' height='5' fill='#ff0000'/></svg>");
		final Scaler dessin = svg.createScaler(0, 0);
		// -1 means no intrinsic width, so the scaler always fills the bounds it is given.
		assertEquals(-1, dessin.getIntrinsicWidth());
		Bitmap image = dessiner(dessin, 40, 40);
		assertEquals(Color.RED, image.getPixel(20, 10));
		assertEquals(0, image.getPixel(20, 30));
		image = dessiner(dessin, 20, 20);
		// Redrawn at 20x20, the red half ends at y = 10: (10,9) is red and (10,11) is empty.
		assertEquals(Color.RED, image.getPixel(10, 9));
		assertEquals(0, image.getPixel(10, 11));
		dessin.release();
		assertNull(svg.getRootNode());
		// release also clears the image's tree; drawing afterwards paints nothing and raises no
		// error.
		assertEquals(0, dessiner(dessin, 20, 20).getPixel(10, 5));
	}

	@Test
	public void lectureDesAttributs() {
		final PathDataParser lecteur = new PathDataParser("10.5e1 -3mm,4% 10 20");
		// The exponent is read as part of the number: 10.5e1 is 105.
		assertEquals(105f, lecteur.readFloat(), 0f);
		lecteur.skipWhitespace();
		Length longueur = lecteur.readLength();
		assertEquals(-3f, longueur.getAmount(), 0f);
		assertEquals(LengthUnit.mm, longueur.getUnit());
		// skipCommaWsp consumes the comma between the mm length and the percentage.
		lecteur.skipCommaWsp();
		assertEquals(LengthUnit.percent, lecteur.readLength().getUnit());
		// Une longueur sans unité suivie d'un nombre : l'unité n'avale pas le nombre suivant.
		lecteur.skipWhitespace();
		longueur = lecteur.readLength();
		assertEquals(LengthUnit.px, longueur.getUnit());
		// readListFloat skips the separator before the next value and returns 20.
		assertEquals(20f, lecteur.readListFloat(), 0f);
		// A la fin du texte : pas de nombre.
		assertTrue(Float.isNaN(lecteur.readFloat()));
		assertTrue(Float.isNaN(lecteur.readListFloat()));
		// At end of text, float reads return NaN and readInt returns Integer.MIN_VALUE instead of
		// throwing.
		assertEquals(Integer.MIN_VALUE, lecteur.readInt());
		lecteur.setText("rotate ( 45 ) 'a b' 1x");
		// The name is read without the parenthesis, and readListFloat then skips the spaces before
		// 45, leaving the closing parenthesis to consumeChar.
		assertEquals("rotate", lecteur.readFunctionName());
		assertEquals(45f, lecteur.readListFloat(), 0f);
		lecteur.skipWhitespace();
		assertTrue(lecteur.consumeChar(')'));
		lecteur.skipWhitespace();
		// The quotes are removed and the inner space is kept.
		assertEquals("a b", lecteur.readQuotedString());
		lecteur.skipWhitespace();
		assertTrue(lecteur.readFlag());
		// After the flag character 1, the x that remains is not a function name, so null is
		// returned; readRemainder still yields the leftover text.
		assertNull(lecteur.readFunctionName());
		assertNotNull(lecteur.readRemainder());
	}
}
