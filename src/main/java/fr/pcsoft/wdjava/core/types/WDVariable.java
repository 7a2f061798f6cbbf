/*
 * Untyped variable that holds another value, starting at Null, and passes reads and type questions
 * to it.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Variable sans type fixe (variant) : elle prend la valeur qu'on lui affecte.
 */
public class WDVariable extends WDObjet {

	private WDObjet valeur = WDObjet.NULL;

	@Override
	public void setValeur(WDObjet valeur) {
		// Storing the source's getValeur means a variant assigned from another variant holds that
		// variant's inner value, not the variant itself.
		this.valeur = valeur.getValeur();
	}

	@Override
	public WDObjet getValeur() {
		return valeur;
	}

	@Override
	public String getString() {
		return valeur.getString();
	}

	@Override
	public double getDouble() {
		return valeur.getDouble();
	}

	@Override
	public boolean isVoid() {
		return valeur.isVoid();
	}

	@Override
	public boolean isChaine() {
		return valeur.isChaine();
	}

	/** Remise à zéro : la variable vaut Null. */
	@Override
	public void razVariable() {
		valeur = WDObjet.NULL;
	}
}
