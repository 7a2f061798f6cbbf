package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDNull;
import fr.pcsoft.wdjava.core.types.WDReel;

import java.nio.charset.StandardCharsets;

/**
 * Base de toutes les valeurs manipulées par le code généré : variables, types simples, tableaux,
 * objets et champs. Les opérateurs (opPlus, opEgal, ...) suivent les règles du langage : une chaîne
 * concatène, un nombre calcule.
 */
public abstract class WDObjet implements Cloneable {

	/** Valeur Null du langage. */
	public static final WDObjet NULL = new WDNull();

	public String getString() {
		return "";
	}

	public long getLong() {
		return (long) getDouble();
	}

	public int getInt() {
		return (int) getLong();
	}

	public double getDouble() {
		try {
			return Double.parseDouble(getString().trim().replace(',', '.'));
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean getBoolean() {
		return getDouble() != 0;
	}

	public void setValeur(WDObjet valeur) {
		WDErreurManager.raiseError("Affectation impossible dans une variable de type " + getNomType() + ".");
	}

	public void setValeur(int valeur) {
		setValeur(new WDEntier4(valeur));
	}

	public void setValeur(long valeur) {
		setValeur(new WDEntier4(valeur));
	}

	public void setValeur(String valeur) {
		setValeur(new WDChaine(valeur));
	}

	public WDObjet getProp(EWDPropriete propriete) {
		WDErreurManager.raiseError("La propriété " + propriete.name() + " n'est pas disponible sur le type " + getNomType() + ".");
		return null;
	}

	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		WDErreurManager.raiseError("La propriété " + propriete.name() + " n'est pas disponible sur le type " + getNomType() + ".");
	}

	/** Elément d'indice donné (1 pour le premier). */
	public WDObjet get(int indice) {
		WDErreurManager.raiseError("Le type " + getNomType() + " n'est pas un tableau.");
		return null;
	}

	public WDObjet get(WDObjet indice) {
		return get(indice.getInt());
	}

	public WDObjet getElement(String nom, boolean modeGet) {
		WDErreurManager.raiseError("Le type " + getNomType() + " n'a pas de membre " + nom + ".");
		return null;
	}

	public WDObjet getElement(String nom) {
		return getElement(nom, true);
	}

	// Comparaisons : une chaîne compare du texte, sinon on compare des nombres.
	public boolean opEgal(WDObjet valeur, int options) {
		if (isChaine() || valeur.isChaine()) {
			return getString().equals(valeur.getString());
		}
		return getDouble() == valeur.getDouble();
	}

	public boolean opEgal(int valeur, int options) {
		return opEgal(new WDEntier4(valeur), options);
	}

	public boolean opEgal(String valeur, int options) {
		return opEgal(new WDChaine(valeur), options);
	}

	public boolean opDiff(WDObjet valeur) {
		return !opEgal(valeur, 0);
	}

	public boolean opDiff(String valeur) {
		return !opEgal(valeur, 0);
	}

	public int compareTo(WDObjet valeur) {
		if (isChaine() || valeur.isChaine()) {
			return getString().compareTo(valeur.getString());
		}
		return Double.compare(getDouble(), valeur.getDouble());
	}

	public boolean opSup(WDObjet valeur) {
		return compareTo(valeur) > 0;
	}

	public boolean opSup(int valeur) {
		return opSup(new WDEntier4(valeur));
	}

	public boolean opInf(WDObjet valeur) {
		return compareTo(valeur) < 0;
	}

	public WDObjet opPlus(WDObjet valeur) {
		if (isChaine()) {
			return new WDChaine(getString() + valeur.getString());
		}
		return nombre(getDouble() + valeur.getDouble());
	}

	public WDObjet opPlus(String valeur) {
		return opPlus(new WDChaine(valeur));
	}

	public WDObjet opDiv(int diviseur) {
		return new WDReel(getDouble() / diviseur);
	}

	public void opInc() {
		setValeur(getLong() + 1);
	}

	private static WDObjet nombre(double valeur) {
		return valeur == (long) valeur ? new WDEntier4((long) valeur) : new WDReel(valeur);
	}

	/** Cet objet vu comme le type demandé, ou null s'il ne l'est pas. */
	public <T> T checkType(Class<T> type) {
		return type.isInstance(this) ? type.cast(this) : null;
	}

	public boolean isVoid() {
		return false;
	}

	public boolean isChaine() {
		return false;
	}

	/** Vrai pour un type numérique (entier, réel). */
	public boolean isNumerique() {
		return false;
	}

	/** Vrai pour une donnée binaire (buffer, mémo binaire). */
	public boolean isMemoBinaire() {
		return false;
	}

	public boolean isAllloue() {
		return true;
	}

	public boolean isEvaluable() {
		return true;
	}

	public boolean isObjetAPCode() {
		return false;
	}

	public String getNomType() {
		return getClass().getSimpleName();
	}

	public int getTypeVar() {
		return 0;
	}

	public int getHashCode() {
		return getString().hashCode();
	}

	public WDObjet getValeur() {
		return this;
	}

	public WDObjet getClone() {
		try {
			return (WDObjet) super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public void razVariable() {
	}

	public void release() {
	}

	public Object getJSONValue() {
		return getString();
	}

	public void setJSONValue(String valeur) {
		setValeur(valeur);
	}

	public byte[] getDonneeBinaire() {
		return getString().getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public String toString() {
		return getString();
	}
}
