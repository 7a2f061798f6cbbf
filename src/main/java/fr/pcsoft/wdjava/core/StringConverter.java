/*
 * Encodes a string into bytes with a named charset, and falls back to the platform default charset
 * when that name is not supported.
 */
package fr.pcsoft.wdjava.core;

import java.io.UnsupportedEncodingException;

/**
 * Conversion d'une chaîne en octets.
 */
public class StringConverter {

	/** Les octets de la chaîne dans le codage nommé ; dans le codage par défaut si ce nom n'en désigne aucun. */
	public static byte[] toBytes(String chaine, String codage) {
		try {
			return chaine.getBytes(codage);
		} catch (UnsupportedEncodingException e) {
			return chaine.getBytes();
		}
	}
}
