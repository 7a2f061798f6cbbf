/*
 * Checks that chaineConstruit replaces numbered markers by position: %10 takes the tenth
 * parameter, not the first one followed by a 0, and %11 stays as written because there is no
 * eleventh parameter.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.junit.Test;

public class WDAPIChaineTest {

	@Test
	public void chaineConstruitRemplaceChaqueParametre() {
		final WDObjet[] parametres = new WDObjet[10];
		for (int i = 0; i < 10; i++) {
			parametres[i] = new WDChaine("p" + (i + 1));
		}
		assertEquals("p1 et p10, %11", WDAPIChaine.chaineConstruit(new WDChaine("%1 et %10, %11"), parametres).getString());
	}
}
