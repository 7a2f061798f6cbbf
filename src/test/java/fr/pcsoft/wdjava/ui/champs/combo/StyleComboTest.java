/*
 * Checks how WDCombo applies a StyleValues set: the style is refused while no element is chosen.
 * Once applied, the combo writes its previous outer frame, slot-2 color and label color into the
 * second StyleValues. Applying that saved set afterwards restores them. The same test then clicks
 * the combo's view and records which event code reaches executerTraitement.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.StyleValues;
import fr.pcsoft.wdjava.ui.color.Color;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.style.ElementStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Style d'une combo (cadres, couleur de bordure, couleur du libellé), style par défaut, fin d'événement. */
@RunWith(RobolectricTestRunner.class)
public class StyleComboTest {

	@Test
	public void styleAppliqueEtStyleParDefaut() {
		AppContext.init(RuntimeEnvironment.getApplication());
		final List<Integer> traitements = new ArrayList<Integer>();
		// Overriding executerTraitement records each event code instead of running any processing,
		// so the click can be checked.
		final WDCombo combo = new WDCombo() {
			@Override
			public void executerTraitement(int evenement) {
				traitements.add(evenement);
			}
		};
		combo.construireVue(RuntimeEnvironment.getApplication(), 1);
		// Slot 2 of the element style holds the border color: the saved defaults read it from
		// there and the new border color is written back to it.
		combo.styles = new ElementStyle();
		combo.styles.set(2, ColorUtils.getColorValue(0xFF0000FF));
		combo.getCompLibelle().setTextColor(0xFF112233);
		final Cadre exterieur = new Cadre();
		combo.setCadreExterieur(exterieur);
		final StyleValues nouveau = new StyleValues();
		nouveau.innerFrame = new Cadre();
		nouveau.borderColor = 0xFF00FF00;
		nouveau.textColor = 0xFFFF0000;
		final StyleValues defaut = new StyleValues();
		// Sans élément choisi, le style ne s'applique pas.
		assertFalse(combo.appliquerStyle(nouveau, defaut));
		// Choosing element 2 is what lets the same call now succeed.
		combo.setValeur(2);
		assertTrue(combo.appliquerStyle(nouveau, defaut));
		// The defaults hold what was in place before: the same outer frame instance, the slot-2
		// blue and the label's 0xFF112233.
		assertSame(exterieur, defaut.outerFrame);
		assertEquals(0xFF0000FF, defaut.borderColor);
		assertEquals(0xFF112233, defaut.textColor);
		// The inner frame is taken as the very same object, not a copy.
		assertSame(nouveau.innerFrame, combo.cadreInterne);
		assertEquals(0xFF00FF00, ((Color) combo.styles.get(2)).getValue());
		assertEquals(0xFFFF0000, combo.getCompLibelle().getCurrentTextColor());
		// Retour au style par défaut relevé.
		combo.appliquerStyle(defaut, null);
		assertEquals(0xFF0000FF, ((Color) combo.styles.get(2)).getValue());
		assertEquals(0xFF112233, combo.getCompLibelle().getCurrentTextColor());

		// Un clic sur la combo : à la fin de l'événement, son traitement de clic s'exécute.
		combo.getVue().performClick();
		// Exactly one event code, 18, is recorded for a single click.
		assertEquals("[18]", traitements.toString());
	}
}
