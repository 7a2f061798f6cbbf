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
import fr.pcsoft.wdjava.ui.style.StyleAccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** J6 : style d'une combo (cadres, couleur de bordure, couleur du libellé), style par défaut, fin d'événement. */
@RunWith(RobolectricTestRunner.class)
public class StyleComboTest {

	/** Styles du champ rangés par numéro (l'implémentation du langage, ui.style, n'est pas compilée). */
	static class Styles extends HashMap<Integer, Object> implements StyleAccessor {
		public Object get(int flag) {
			return get(Integer.valueOf(flag));
		}

		public void set(int flag, Object valeur) {
			put(flag, valeur);
		}

		public boolean setFlag(int flag, boolean valeur) {
			return false;
		}

		public StyleAccessor getParent() {
			return null;
		}

		public Object getOr(int flag, Object defaut) {
			return getOrDefault(flag, defaut);
		}

		public Object getInherited(int id, boolean herite) {
			return get(id);
		}

		public boolean hasFlag(int flag) {
			return containsKey(flag);
		}
	}

	@Test
	public void styleAppliqueEtStyleParDefaut() {
		AppContext.init(RuntimeEnvironment.getApplication());
		final List<Integer> traitements = new ArrayList<Integer>();
		final WDCombo combo = new WDCombo() {
			@Override
			public void executerTraitement(int evenement) {
				traitements.add(evenement);
			}
		};
		combo.construireVue(RuntimeEnvironment.getApplication(), 1);
		combo.styles = new Styles();
		combo.styles.set(2, ColorUtils.getColorValue(0xFF0000FF));
		combo.getCompLibelle().setTextColor(0xFF112233);
		final Cadre exterieur = new Cadre();
		combo.setCadreExterieur(exterieur);
		final ComboStyleUpdater style = new ComboStyleUpdater(combo, null);
		assertFalse(style.isApplicable());
		combo.currentIndex = 0;
		assertTrue(style.isApplicable());

		final StyleValues nouveau = new StyleValues();
		nouveau.innerFrame = new Cadre();
		nouveau.borderColor = 0xFF00FF00;
		nouveau.textColor = 0xFFFF0000;
		final StyleValues defaut = new StyleValues();
		style.applyStyle(nouveau, defaut);
		assertSame(exterieur, defaut.outerFrame);
		assertEquals(0xFF0000FF, defaut.borderColor);
		assertEquals(0xFF112233, defaut.textColor);
		assertSame(exterieur, combo.cadreExterieur);
		assertSame(nouveau.innerFrame, combo.cadreInterne);
		assertEquals(0xFF00FF00, ((Color) combo.styles.get(2)).getValue());
		assertEquals(0xFFFF0000, combo.getCompLibelle().getCurrentTextColor());
		// Retour au style par défaut relevé.
		style.applyStyle(defaut, null);
		assertEquals(0xFF0000FF, ((Color) combo.styles.get(2)).getValue());
		assertEquals(0xFF112233, combo.getCompLibelle().getCurrentTextColor());

		// Fin d'un événement de la combo : son traitement s'exécute.
		new ComboEventAdapter(combo).onEventEnd(new ComboEvent(combo, 18));
		assertEquals("[18]", traitements.toString());
	}
}
