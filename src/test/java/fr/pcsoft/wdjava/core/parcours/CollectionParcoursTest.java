/*
 * Browses one array through WDParcoursFactory.pourTout forward, with a counter, and backward, then
 * browses an empty array.
 */
package fr.pcsoft.wdjava.core.parcours;

import static fr.pcsoft.wdjava.core.parcours.Entiers.tableau;
import static fr.pcsoft.wdjava.core.parcours.Entiers.valeurs;
import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;

/** Parcours par position d'un tableau, dans les deux sens, avec compteur. */
public class CollectionParcoursTest {

	@Test
	public void parcoursAvantEtArriereAvecCompteur() {
		final WDObjet tab = tableau(10, 20, 30);
		final WDEntier4 compteur = new WDEntier4();
		// Direction 0 runs from index 1 upward and leaves the count 3 in compteur; direction 1
		// runs from last to first.
		assertEquals("10,20,30", valeurs(WDParcoursFactory.pourTout(tab, WDParcoursFactory.creerVariableParcours(tab), null, compteur, null, 0, 0)));
		assertEquals(3, compteur.getInt());
		assertEquals("30,20,10", valeurs(WDParcoursFactory.pourTout(tab, WDParcoursFactory.creerVariableParcours(tab), null, null, null, 1, 0)));
		// An empty array with no browse variable yields no values and raises no error.
		assertEquals("", valeurs(WDParcoursFactory.pourTout(tableau(), null, null, null, null, 1, 0)));
	}
}
