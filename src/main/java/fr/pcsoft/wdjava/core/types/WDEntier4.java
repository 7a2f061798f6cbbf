/*
 * Holds a long integer that reads as text, long, double or JSON, and takes any value's long
 * reading on assignment.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier.
 */
public class WDEntier4 extends WDBaseType {

	private long valeur;

	public WDEntier4() {
	}

	public WDEntier4(int valeur) {
		this.valeur = valeur;
	}

	public WDEntier4(long valeur) {
		this.valeur = valeur;
	}

	/** L'entier écrit dans le texte (0 s'il n'en est pas un). */
	public WDEntier4(String valeur) {
		// The text is converted by the string type's long reading.
		this(new WDChaine(valeur).getLong());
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

	@Override
	public void setValeur(WDObjet valeur) {
		// Assignment from any value uses its getLong.
		this.valeur = valeur.getLong();
	}

	@Override
	public String getNomType() {
		return "entier";
	}

	@Override
	public int getTypeVar() {
		return 8;
	}

	@Override
	public Object getJSONValue() {
		return valeur;
	}

	@Override
	public void razVariable() {
		valeur = 0;
	}
}
