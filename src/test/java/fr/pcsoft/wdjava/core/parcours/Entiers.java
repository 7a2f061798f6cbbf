/*
 * Test helper that builds one-dimensional WDTableauSimple arrays of integers or strings filled
 * from index 1, joins the values of a browse, and exposes static fWD_ procedures that tests reach
 * by name through ProcedureRef on an Entiers instance.
 */
package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/** Tableaux d'entiers ou de chaînes des tests, et procédures du code appelées par leur nom (fWD_...). */
public class Entiers {

	public static WDTableauSimple tableau(int... valeurs) {
		// One dimension, sized to the number of values. Elements go in at i + 1 because arrays
		// start at 1, so tableau() gives an empty array.
		final WDTableauSimple tableau = new WDTableauSimple(1, new int[] { valeurs.length }, 0, allocateur(false));
		for (int i = 0; i < valeurs.length; i++) {
			tableau.setElement(i + 1, new WDEntier4(valeurs[i]));
		}
		return tableau;
	}

	public static WDTableauSimple chaines(String... valeurs) {
		final WDTableauSimple tableau = new WDTableauSimple(1, new int[] { valeurs.length }, 0, allocateur(true));
		for (int i = 0; i < valeurs.length; i++) {
			tableau.setElement(i + 1, new WDChaine(valeurs[i]));
		}
		return tableau;
	}

	/** Les valeurs d'un parcours, séparées par des virgules. */
	public static String valeurs(IWDParcours parcours) {
		final StringBuilder sb = new StringBuilder();
		while (parcours.testParcours()) {
			// The comma goes only between values, so one value has none and an empty browse gives
			// "".
			sb.append(sb.length() > 0 ? "," : "").append(parcours.getVariableParcours().getString());
		}
		// Called once testParcours reports the end, which closes the browse before the text is
		// returned.
		parcours.finParcours();
		return sb.toString();
	}

	public static WDObjet fWD_estPair(WDObjet valeur) {
		// Returns 1 for even and 0 for odd. ParcoursUtils.exists reads this as the test result.
		return new WDEntier4(valeur.getInt() % 2 == 0 ? 1 : 0);
	}

	public static WDObjet fWD_carre(WDObjet valeur) {
		return new WDEntier4(valeur.getInt() * valeur.getInt());
	}

	public static WDObjet fWD_ajoute(WDObjet valeur, WDObjet total) {
		// fold passes each element with the running total, so with seed 4 and values 1, 2, 3 the
		// total goes 5, 7, 10.
		return total.opPlus(valeur);
	}

	/**
	 * Static and shared across tests, so a test that reads it must clear it first, as
	 * ParcoursUtilsTest does.
	 */
	public static final StringBuilder vus = new StringBuilder();

	public static void fWD_note(WDObjet valeur) {
		vus.append(valeur.getString());
	}

	private static IWDAllocateur allocateur(final boolean chaine) {
		// Creates empty elements for the array. creerInstance and getClasseWD agree on the type,
		// WDChaine or WDEntier4, chosen by the chaine flag.
		return new IWDAllocateur() {
			public WDObjet creerInstance() {
				return chaine ? new WDChaine() : new WDEntier4();
			}

			public Class getClasseWD() {
				return chaine ? WDChaine.class : WDEntier4.class;
			}

			public int getTypeWL() {
				return chaine ? 16 : 8;
			}

			public boolean isDynamique() {
				return false;
			}
		};
	}
}
