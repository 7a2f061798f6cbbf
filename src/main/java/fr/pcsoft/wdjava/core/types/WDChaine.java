package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Chaîne de caractères.
 */
public class WDChaine extends WDObjet {

	protected String valeur;

	public WDChaine() {
		this("");
	}

	public WDChaine(String valeur) {
		this.valeur = valeur != null ? valeur : "";
	}

	/** "1" ou "0", comme un booléen converti en chaîne. */
	public WDChaine(boolean valeur) {
		this(valeur ? "1" : "0");
	}

	@Override
	public String getString() {
		return valeur;
	}

	@Override
	public boolean getBoolean() {
		return !valeur.isEmpty() && !valeur.equals("0");
	}

	@Override
	public void setValeur(WDObjet valeur) {
		this.valeur = valeur.getString();
	}

	@Override
	public WDObjet opPlus(WDObjet suite) {
		// Une chaîne optionnelle ([" "]) ne s'ajoute qu'à une chaîne non vide.
		if (suite instanceof WDChaineOptionnelle && valeur.isEmpty()) {
			return new WDChaine("");
		}
		return new WDChaine(valeur + suite.getString());
	}

	@Override
	public boolean isChaine() {
		return true;
	}

	@Override
	public String getNomType() {
		return "chaîne";
	}

	@Override
	public int getTypeVar() {
		return 16;
	}

	@Override
	public void razVariable() {
		valeur = "";
	}
}
