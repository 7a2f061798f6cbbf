/*
 * Holds a double; as text, whole values lose their decimal part.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Réel.
 */
public class WDReel extends WDBaseType {

	private double valeur;

	public WDReel(double valeur) {
		this.valeur = valeur;
	}

	@Override
	public String getString() {
		// Comparing with the long cast detects whole values: 3.0 prints as 3 while 2.5 prints as
		// 2.5.
		return valeur == (long) valeur ? String.valueOf((long) valeur) : String.valueOf(valeur);
	}

	@Override
	public double getDouble() {
		return valeur;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		this.valeur = valeur.getDouble();
	}

	@Override
	public String getNomType() {
		return "réel";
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
