/*
 * Growable int array: add doubles the capacity when it is full, and get checks the index against
 * the element count rather than the capacity.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Arrays;

/**
 * Liste d'entiers (int) qui s'agrandit à l'ajout.
 */
public class IntList {

	private int[] valeurs;
	private int taille = 0;

	public IntList(int capacite) {
		// The minimum of 1 keeps doubling from staying at 0 when 0 or a negative capacity is
		// given.
		valeurs = new int[Math.max(capacite, 1)];
	}

	public void add(int valeur) {
		if (taille == valeurs.length) {
			valeurs = Arrays.copyOf(valeurs, taille * 2);
		}
		valeurs[taille++] = valeur;
	}

	public int size() {
		return taille;
	}

	public int get(int indice) {
		if (indice < 0 || indice >= taille) {
			throw new IndexOutOfBoundsException(String.valueOf(indice));
		}
		return valeurs[indice];
	}
}
