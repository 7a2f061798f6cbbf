package fr.pcsoft.wdjava.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.types.WDReel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J20 : montant en lettres. Les mots sont des chaînes cachées (vides ici) : restent les espaces qui
 * séparent les groupes de trois chiffres, leurs échelles et les centimes, selon la langue.
 */
@RunWith(RobolectricTestRunner.class)
public class FrenchNumberWordsTest {

	private static String lettres(double montant) {
		return FrenchNumberWords.formatAmount(new WDReel(montant), "", "");
	}

	@Test
	public void groupesEtArrondiDesCentimes() {
		AppContext.init(RuntimeEnvironment.getApplication());
		LocalizedResources.setLocaleCode(1);
		// Anglais : un groupe et son échelle, puis les unités.
		assertEquals("  ", lettres(1000));
		assertEquals("    ", lettres(1001));
		assertEquals("  ", lettres(2000000));
		assertEquals("         ", lettres(12345678));
		// 99,5 centimes s'arrondissent à 100 et passent dans les unités.
		assertEquals(lettres(2), lettres(1.995));
		assertNotEquals(lettres(1), lettres(1.994));
		// Français : mots collés sans espace autour des mots vides.
		LocalizedResources.setLocaleCode(5);
		assertEquals("", lettres(12345678.9));
	}
}
