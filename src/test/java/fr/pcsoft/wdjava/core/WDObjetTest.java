/*
 * Pins down value rules the rest of the application relies on: concatenation with optional
 * strings, operator results by type, arrays indexed from 1 and assigned by reference, and
 * parameter conversion against an expected class.
 */
package fr.pcsoft.wdjava.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.parcours.Entiers;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import org.junit.Test;

/**
 * Règles des valeurs du langage sur lesquelles reposent les traitements de l'application.
 */
public class WDObjetTest {

	@Test
	public void chaineOptionnelleAjouteeSeulementAUneChaineNonVide() {
		final WDChaineOptionnelle espace = new WDChaineOptionnelle(" ");
		// The optional string is added only after a non-empty left side: "Jean" + " " + "Dupont"
		// gives "Jean Dupont", while "" + " " + "Dupont" gives "Dupont".
		assertEquals("Jean Dupont", new WDChaine("Jean").opPlus(espace).opPlus(new WDChaine("Dupont")).getString());
		assertEquals("Dupont", new WDChaine("").opPlus(espace).opPlus(new WDChaine("Dupont")).getString());
	}

	@Test
	public void operateursSelonLeType() {
		final WDEntier4 i = new WDEntier4(1);
		// opInc changes i in place from 1 to 2, so 2 + 3 gives 5. opPlus returns a new value and
		// leaves i at 2, as the opEgal check shows.
		i.opInc();
		assertEquals(5, i.opPlus(new WDEntier4(3)).getInt());
		// A string on the left makes + concatenate, so "2" + 3 gives "23".
		assertEquals("23", new WDChaine("2").opPlus(new WDEntier4(3)).getString());
		assertTrue(i.opEgal(2, 0));
		assertTrue(new WDChaine("").opEgal("", 1));
		assertFalse(new WDChaine("a").opDiff("a"));
		assertTrue(i.opSup(1));
	}

	@Test
	public void tableauIndiceAPartirDeUnEtAffectationParReference() {
		final WDTableauSimple tableau = Entiers.chaines("a", "b");
		assertEquals(2, tableau.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		// With two elements, valid indices are 1 and 2, so both 0 and 3 are rejected.
		assertThrows(IllegalStateException.class, () -> tableau.get(0));
		assertThrows(IllegalStateException.class, () -> tableau.get(3));
		final WDTableauSimple copie = Entiers.chaines();
		// Assigning one array to another shares its elements: copie.get(2) is the very object held
		// by tableau.
		copie.setValeur(tableau);
		assertSame(tableau.get(2), copie.get(2));
		// Assigning into the unallocated reference raises IllegalStateException instead of
		// creating an array.
		assertThrows(IllegalStateException.class, () -> WDVarNonAllouee.ref.setValeur(tableau));
	}

	@Test
	public void parametreObjetDeLaClasseAttendue() {
		final WDValueHolder variable = new WDValueHolder();
		variable.setHeldValue(new WDEntier4(1));
		// An integer held where a WDChaine is expected is rejected.
		assertThrows(IllegalStateException.class,
				() -> WDParametre.traiterParametreClasse(variable, 1, false, WDChaine.class, 111));
		final WDChaine chaine = new WDChaine("x");
		variable.setHeldValue(chaine);
		// A holder that already contains a WDChaine yields that same object, not a converted copy,
		// while traiterParametre turns integer 12 into a value that reads as "12".
		assertSame(chaine, WDParametre.traiterParametreClasse(variable, 1, false, WDChaine.class, 111));
		assertEquals("12", WDParametre.traiterParametre(new WDEntier4(12), 1, false, 19).getString());
	}
}
