/*
 * Holds text that these constructors never leave null, and optionally the exact bytes it was read
 * from, which getDonneeBinaire returns until an assignment or reset drops them. Truth is any text
 * other than empty or "0", and concatenation builds a new string instead of changing this one.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.TextUtils;

import java.nio.charset.StandardCharsets;

/**
 * Chaîne de caractères.
 */
public class WDChaine extends WDObjet {

	protected String valeur;
	// Octets d'une chaîne lue d'une donnée binaire
	private byte[] octets;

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

	/** Chaîne des octets lus (un caractère par octet), qui rend ces octets tels quels. */
	public WDChaine(byte[] octets) {
		this(octets != null ? new String(octets, StandardCharsets.ISO_8859_1) : "");
		this.octets = octets;
	}

	@Override
	public byte[] getDonneeBinaire() {
		// Without stored bytes, the inherited conversion applies.
		return octets != null ? octets : super.getDonneeBinaire();
	}

	/** Mémoire occupée par la chaîne, en octets. */
	public long getMemorySize() {
		return TextUtils.getMemorySize(valeur);
	}

	@Override
	public String getString() {
		return valeur;
	}

	@Override
	public boolean getBoolean() {
		// For example "abc" and "00" are true, while "" and "0" are false.
		return !valeur.isEmpty() && !valeur.equals("0");
	}

	@Override
	public void setValeur(WDObjet valeur) {
		this.valeur = valeur.getString();
		// The old bytes no longer match the new text.
		octets = null;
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
		octets = null;
	}
}
