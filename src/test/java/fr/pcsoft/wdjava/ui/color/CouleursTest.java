package fr.pcsoft.wdjava.ui.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fendenex.wm_gestion_contacts.wdgen.GWDPWM_Gestion_Contacts;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Couleurs écrites en texte, couleurs de l'exécution (BVR) vers ARGB, nuances, palettes. */
@RunWith(RobolectricTestRunner.class)
public class CouleursTest {

	@Test
	public void texteEnCouleurARGB() {
		assertEquals(0xFF00FF88, ColorUtils.parseColor("#0F8"));
		assertEquals(0xFF102030, ColorUtils.parseColor("#102030"));
		assertEquals(0xFF0A141E, ColorUtils.parseColor("rgb(10,20,30)"));
		assertEquals(0xFFFF0000, ColorUtils.parseColor("RGB(100%,0%,0%)"));
		// Texte mal formé : l'erreur est signalée (message caché), la couleur vaut 0. La table des noms
		// de couleur est cachée : un nom de couleur donne aussi 0.
		assertEquals(0, ColorUtils.parseColor("RGB(1,2)"));
		assertEquals(0, ColorUtils.parseColor("#12"));
	}

	@Test
	public void couleursDeLExecutionVersAndroid() {
		// Les codes de l'exécution sont en BVR : 0xFF0000 est le bleu (code 'B' du texte balisé).
		assertEquals(0xFF0000FF, ColorUtils.toAndroidColor(0xFF0000));
		assertEquals(0xFF123456, ColorUtils.toAndroidColor(0x563412));
		// Couleurs prédéfinies : transparent (-1) et leurs instances partagées ; deux valeurs spéciales restent.
		assertEquals(0x00000000, ColorUtils.toAndroidColor(-1));
		assertSame(ColorUtils.getColor(0x000080), ColorUtils.getColor(0x000080));
		assertEquals(-2, ColorUtils.toAndroidColor(-2));
		assertEquals(0x563412, ColorUtils.toArgb(ColorUtils.getColor(0x563412)));
		assertEquals(-1, ColorUtils.toArgb(ColorUtils.getColor(-1)));
		assertEquals("#ff0000", ColorUtils.toHexResolved(0x0000FF));
		assertEquals("#ff0000", ColorUtils.toColorString(new WDEntier4(255), false));
		assertEquals("", ColorUtils.toColorString(new WDEntier4(-1), true));
		assertEquals(0xFF000000, Color.getInstance().getDefaultColor());
	}

	@Test
	public void nuancesEtMelanges() {
		// Une couleur prédéfinie a sa nuance prédéfinie, les autres s'éclaircissent ou s'assombrissent de 64.
		assertSame(ColorUtils.getColor(0x000080), ColorUtils.getDarkerColor(0xFFFF0000));
		assertSame(ColorUtils.getColor(0x0000FF), ColorUtils.getLighterColor(0xFF800000));
		assertEquals(0xFF506070, ColorUtils.getLighterColor(0xFF102030).getValue());
		assertEquals(0x80000010, ColorUtils.getDarkerColor(0x80102050).getValue());
		// Contraste : noir sur une couleur claire, blanc sur une foncée.
		assertEquals(0xFF000000, ColorUtils.getContrastColor(0xFFFFFFE0).getValue());
		assertEquals(0xFFFFFFFF, ColorUtils.getContrastColor(0xFF202020).getValue());
		assertEquals(0xFF7F7F7F, ColorUtils.mix(0xFF000000, 0xFFFFFFFF, 0.5f));
		assertEquals(0xFF3F3F3F, ColorUtils.blendColor(0xFF000000, 0xFFFFFFFF, 75).getValue());
		assertEquals(0x80EFDFCF, ColorUtils.invert(0x80102030));
		assertEquals(0xFF384858, ColorUtils.shiftBrightness(0xFF102030, 16));
		final int[] hsl = ColorUtils.toHsl(0xFF3366CC);
		assertEquals(220, hsl[0]);
		assertEquals(0xFF3366CC, ColorUtils.hslToRgb(hsl[0], hsl[2], hsl[1]));
		assertEquals(0x80CC3366, ColorUtils.adjustHsl(0x803366CC, 120, 0, 0));
		assertEquals("#0a141e", ColorUtils.toHex(0xFF0A141E));
	}

	@Test
	public void teinteReculeeAuDelaDeZero() {
		// Teinte 220 reculée de 240 : elle fait le tour jusqu'à 340, comme avancée de 120.
		assertEquals(0x80CC3366, ColorUtils.adjustHsl(0x803366CC, -240, 0, 0));
	}

	@Test
	public void couleursDePalette() {
		final int[] palette = {0xFFFF0000, 0xFF00AA00};
		assertEquals(0xFF00AA00, ColorUtils.getPaletteColor(palette, 1, false));
		// Au deuxième tour de la palette, la même couleur plus claire.
		final int[] hsl = ColorUtils.toHsl(ColorUtils.getPaletteColor(palette, 3, false));
		assertEquals(ColorUtils.toHsl(0xFF00AA00)[0], hsl[0]);
		assertEquals(ColorUtils.toHsl(0xFF00AA00)[2] + 4, hsl[2]);
		// Palette du gabarit : celle que le projet déclare (codes de l'exécution).
		AppContext.init(RuntimeEnvironment.getApplication());
		AppContext.getInstance().createProject(GWDPWM_Gestion_Contacts.class);
		assertEquals(0xFF4285F4, ColorUtils.toAndroidColor(ColorUtils.getPaletteEntry(1, ColorUtils.PALETTE_TEMPLATE)));
		assertEquals(0xFFE14A39, ColorUtils.toAndroidColor(ColorUtils.getPaletteEntry(6, ColorUtils.PALETTE_TEMPLATE)));
	}
}
