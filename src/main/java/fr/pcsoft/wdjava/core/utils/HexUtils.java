/*
 * Reads hexadecimal text as a long, giving 0 for anything not made only of hexadecimal digits.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Nombres écrits en hexadécimal.
 */
public class HexUtils {

	/** Valeur des chiffres hexadécimaux (majuscules ou minuscules) ; 0 si le texte n'en a pas que. */
	public static long parseHex(String texte) {
		return StringUtils.isHexadecimal(texte) ? Long.parseLong(texte, 16) : 0;
	}
}
