/*
 * Swaps or moves list elements after checking every index, throwing WDIndexException with the
 * first bad index; a null list fails the check as well.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Collections;
import java.util.List;

/**
 * Echange et déplacement d'éléments d'une liste (indices à partir de 0).
 */
public class WDListUtils {

	public static void swap(List liste, int indice1, int indice2) throws WDIndexException {
		verifier(liste, indice1);
		verifier(liste, indice2);
		Collections.swap(liste, indice1, indice2);
	}

	/** L'élément de l'indice origine passe à l'indice destination. */
	public static void move(List liste, int origine, int destination) throws WDIndexException {
		verifier(liste, origine);
		verifier(liste, destination);
		// Example: moving 0 to 2 in [a, b, c] removes a to leave [b, c], then inserts it at 2 to
		// give [b, c, a]; destination was checked against the larger size, so it is still valid
		// for add.
		liste.add(destination, liste.remove(origine));
	}

	private static void verifier(List liste, int indice) throws WDIndexException {
		if (liste == null || indice < 0 || indice >= liste.size()) {
			throw new WDIndexException(indice);
		}
	}
}
