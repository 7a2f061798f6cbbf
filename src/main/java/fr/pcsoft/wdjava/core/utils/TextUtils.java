/*
 * Estimates a string's memory as a fixed 40 bytes plus two per char; null gives 0.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Mesures sur les textes.
 */
public class TextUtils {

	/** Mémoire occupée par une chaîne Java : son en-tête et deux octets par caractère. */
	public static long getMemorySize(String texte) {
		return texte != null ? 40 + 2L * texte.length() : 0;
	}
}
