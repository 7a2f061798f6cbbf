/*
 * Ansi string whose text holds one character per byte, so it can carry the bytes of another
 * character set.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Chaîne Ansi.
 */
public class WDChaineA extends WDChaine {

	public WDChaineA() {
	}

	public WDChaineA(String valeur) {
		super(valeur);
	}

	/** Chaîne Ansi des octets du texte dans le jeu de caractères donné (un caractère par octet). */
	public WDChaineA(String valeur, String jeuDeCaracteres) {
		// For example, é encoded in UTF-8 gives two characters. An unknown set name makes
		// Charset.forName throw.
		super(new String(valeur.getBytes(Charset.forName(jeuDeCaracteres)), StandardCharsets.ISO_8859_1));
	}

	public WDChaineA(WDObjet valeur) {
		super(valeur.getString());
	}
}
