/*
 * Tests style property lookup through a parent chain and the font attribute flags of an element
 * style. A child style overrides getParent(). getInherited(flag, true) falls back to the parent
 * when the child has no value, while get() reads only the child's own slot. fond paints a Cadre
 * into a 2x2 bitmap and returns the centre pixel, which shows the background colour the frame
 * currently uses.
 */
package fr.pcsoft.wdjava.ui.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.Color;
import fr.pcsoft.wdjava.ui.font.DefaultFont;
import fr.pcsoft.wdjava.ui.font.Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Propriétés des styles héritées du style parent, attributs de police. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StylesTest {

	/**
	 * Opaque blue in ARGB, compared by identity in the inheritance checks and by pixel value in
	 * fond.
	 */
	private static final Color BLEU = new Color(0xFF0000FF);

	/** Couleur du fond peint par le cadre. */
	private static int fond(Cadre cadre) {
		final Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		cadre.draw(new Canvas(image), null, new Rect(0, 0, 2, 2));
		// Pixel (1,1) lies inside the 0..2 rectangle passed to draw, so it shows the frame's fill.
		return image.getPixel(1, 1);
	}

	@Test
	public void proprietesHeritees() {
		final Font police = new DefaultFont("serif", -10, 0);
		final ElementStyle parent = new ElementStyle(police, null, BLEU);
		final Cadre cadre = new Cadre();
		// The child has its own frame but no font or colour, so those must come from the parent.
		final BorderedStyle enfant = new BorderedStyle(cadre, null, null, StyleAccessor.DEFAULT_COLOR) {
			@Override
			public StyleAccessor getParent() {
				return parent;
			}
		};
		assertSame(police, enfant.getInherited(StyleAccessor.FLAG_4, true));
		assertSame(BLEU, enfant.getInherited(StyleAccessor.FLAG_3, true));
		// get does not walk to the parent: the child's own font slot is still null.
		assertEquals(null, enfant.get(StyleAccessor.FLAG_4));
		// getOr returns the given fallback because FLAG_2 has no value in the child.
		assertSame(BLEU, enfant.getOr(StyleAccessor.FLAG_2, BLEU));
		// Le cadre prend la couleur de fond héritée ; une couleur donnée ensuite le repeint.
		assertSame(cadre, enfant.getInherited(StyleAccessor.FLAG_1, true));
		assertEquals(0xFF0000FF, fond(cadre));
		enfant.set(StyleAccessor.FLAG_3, new Color(0xFFFF0000));
		// The frame reads the colour at draw time: after FLAG_3 is set on the child, the same
		// frame paints red without being rebuilt.
		assertEquals(0xFFFF0000, fond(cadre));
		// Sans parent : la police et la couleur par défaut.
		final TextStyle seul = new TextStyle(null, StyleAccessor.DEFAULT_COLOR, 3);
		// With no parent, the lookup ends at the process-wide default font and colour objects.
		assertSame(DefaultFont.getDefault(), seul.getInherited(StyleAccessor.FLAG_4, true));
		assertSame(Color.getDefault(), seul.getInherited(StyleAccessor.FLAG_2, true));
		assertEquals(3, seul.get(StyleAccessor.FLAG_6));
		final IndexedStyle indexe = new IndexedStyle();
		indexe.set(StyleAccessor.FLAG_10, 7);
		assertEquals(7, indexe.get(StyleAccessor.FLAG_10));
		indexe.clear();
		// clear empties every slot, so a later get returns null, not the old 7.
		assertEquals(null, indexe.get(StyleAccessor.FLAG_10));
	}

	@Test
	public void attributsDePolice() {
		// The third DefaultFont argument 2 is the attribute that hasFlag(2) then reports through
		// the child.
		final ElementStyle parent = new ElementStyle(new DefaultFont("serif", -10, 2), null, null);
		final ElementStyle enfant = new ElementStyle() {
			@Override
			public StyleAccessor getParent() {
				return parent;
			}
		};
		assertTrue(enfant.hasFlag(2));
		assertFalse(enfant.hasFlag(1));
		// Le gras s'ajoute à la police héritée, dans le style enfant seulement.
		assertTrue(enfant.setFlag(1, true));
		assertTrue(enfant.hasFlag(1));
		assertTrue(enfant.hasFlag(2));
		assertEquals("serif", ((Font) enfant.get(StyleAccessor.FLAG_4)).getName());
		assertFalse(parent.hasFlag(1));
		enfant.setFlag(2, false);
		assertFalse(enfant.hasFlag(2));
		// Clearing flag 2 in the child removes only that attribute; flag 1 set earlier remains.
		assertTrue(enfant.hasFlag(1));
	}
}
