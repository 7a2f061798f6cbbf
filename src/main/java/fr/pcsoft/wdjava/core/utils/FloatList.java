/*
 * Growable float array: add doubles the capacity when it is full, and get checks the index against
 * the element count rather than the capacity.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Arrays;

/**
 * Liste de réels (float) qui s'agrandit à l'ajout.
 */
public class FloatList {

	private float[] valeurs;
	private int taille = 0;

	public FloatList(int capacite) {
		// The minimum of 1 keeps doubling from staying at 0 when 0 or a negative capacity is
		// given.
		valeurs = new float[Math.max(capacite, 1)];
	}

	public void add(float valeur) {
		if (taille == valeurs.length) {
			valeurs = Arrays.copyOf(valeurs, taille * 2);
		}
		valeurs[taille++] = valeur;
	}

	public int size() {
		return taille;
	}

	public float get(int indice) {
		if (indice < 0 || indice >= taille) {
			throw new IndexOutOfBoundsException(String.valueOf(indice));
		}
		return valeurs[indice];
	}
}
