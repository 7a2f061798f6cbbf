/*
 * Unicode string that adds nothing to WDChaine beyond its class.
 */
package fr.pcsoft.wdjava.core.types;

/**
 * Chaîne Unicode.
 */
public class WDChaineU extends WDChaine {

	public WDChaineU(String valeur) {
		super(valeur);
	}
}
