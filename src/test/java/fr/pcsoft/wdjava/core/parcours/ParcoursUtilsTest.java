/*
 * Checks ParcoursUtils on arrays built by Entiers. It covers sum, average, minimum and maximum of
 * integers, exists with its two flags, fold with a seed, forEach in order, and the errors raised
 * for summing strings or naming a procedure that does not exist.
 */
package fr.pcsoft.wdjava.core.parcours;

import static fr.pcsoft.wdjava.core.parcours.Entiers.chaines;
import static fr.pcsoft.wdjava.core.parcours.Entiers.tableau;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;

/** Agrégats sur un parcours de tableau. */
public class ParcoursUtilsTest {

	/**
	 * ProcedureRef needs an object, and the static fWD_ methods are found through it. Names match
	 * without regard to case: "EstPair" reaches fWD_estPair and "NOTE" reaches fWD_note.
	 */
	private final Entiers procedures = new Entiers();

	@Test
	public void agregatsDUnTableauDEntiers() {
		final WDObjet tab = tableau(4, 1, 7);
		// For 4, 1, 7: the sum is 12, the average is 12 / 3 = 4.0, the minimum is 1 and the
		// maximum is 7.
		assertEquals(12, ParcoursUtils.aggregate((ParcoursSource) tab, ParcoursSource.MODE_SUM).getInt());
		assertEquals(4.0, ParcoursUtils.aggregate((ParcoursSource) tab, ParcoursSource.MODE_AVERAGE).getDouble(), 0);
		assertEquals(1, ParcoursUtils.aggregate((ParcoursSource) tab, ParcoursSource.MODE_MIN).getInt());
		assertEquals(7, ParcoursUtils.aggregate((ParcoursSource) tab, ParcoursSource.MODE_MAX).getInt());
		// Un tableau vide donne un élément vide : somme 0.
		assertEquals(0, ParcoursUtils.aggregate((ParcoursSource) tableau(), ParcoursSource.MODE_SUM).getInt());
	}

	@Test
	public void existeToutPlierEtPourChaque() {
		final ProcedureRef estPair = new ProcedureRef(procedures, "EstPair");
		// Read from the three cases: the first flag is the result sought from EstPair, and the
		// second requires every element to give it. So 4 makes the first true, 1 and 3 make the
		// second false, and the third holds because neither 1 nor 3 is even.
		assertTrue(ParcoursUtils.exists((ParcoursSource) tableau(1, 3, 4), estPair, true, false));
		assertFalse(ParcoursUtils.exists((ParcoursSource) tableau(1, 3, 4), estPair, true, true));
		assertTrue(ParcoursUtils.exists((ParcoursSource) tableau(1, 3), estPair, false, true));
		// The seed 4 plus 1, 2 and 3 gives 10.
		assertEquals(10, ParcoursUtils.fold((ParcoursSource) tableau(1, 2, 3), new ProcedureRef(procedures, "ajoute"), new WDEntier4(4)).getInt());
		Entiers.vus.setLength(0);
		// Each element goes to fWD_note in array order, so 5 then 6 gives "56".
		ParcoursUtils.forEach((ParcoursSource) tableau(5, 6), new ProcedureRef(procedures, "NOTE"));
		assertEquals("56", Entiers.vus.toString());
	}

	@Test
	public void sommeDeChainesEtProcedureAbsenteSontDesErreurs() {
		// Summing a string array raises IllegalStateException.
		assertThrows(IllegalStateException.class, () -> ParcoursUtils.aggregate((ParcoursSource) chaines("a"), ParcoursSource.MODE_SUM));
		// A name with no matching fWD_ method raises IllegalStateException when forEach runs.
		assertThrows(IllegalStateException.class, () -> ParcoursUtils.forEach((ParcoursSource) tableau(1), new ProcedureRef(procedures, "inconnue")));
	}
}
