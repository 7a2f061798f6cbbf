/*
 * Immutable 8-byte integer: the value is final, there is no setValeur override, and it reads as
 * text, long and double.
 */
package fr.pcsoft.wdjava.core.types;

/**
 * Entier sur 8 octets.
 */
public class WDEntier8 extends WDBaseType {

	private final long valeur;

	public WDEntier8(long valeur) {
		this.valeur = valeur;
	}

	@Override
	public String getString() {
		return String.valueOf(valeur);
	}

	@Override
	public long getLong() {
		return valeur;
	}

	@Override
	public double getDouble() {
		return valeur;
	}
}
