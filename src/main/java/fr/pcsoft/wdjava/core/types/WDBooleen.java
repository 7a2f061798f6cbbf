/*
 * Stores a boolean and gives its other readings: 1 or 0 as a number and as text, and the plain
 * boolean for JSON.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Booléen.
 */
public class WDBooleen extends WDObjet {

	private boolean valeur;

	public WDBooleen(boolean valeur) {
		this.valeur = valeur;
	}

	@Override
	public boolean getBoolean() {
		return valeur;
	}

	@Override
	public double getDouble() {
		return valeur ? 1 : 0;
	}

	@Override
	public String getString() {
		return valeur ? "1" : "0";
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Assignment keeps only the source's boolean reading.
		this.valeur = valeur.getBoolean();
	}

	@Override
	public String getNomType() {
		return "booléen";
	}

	@Override
	public Object getJSONValue() {
		return valeur;
	}
}
