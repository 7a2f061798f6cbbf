/*
 * A variable that forwards to another value and starts as NULL. Reads, assignments, properties,
 * indexing and type queries all go to the held value, while setHeldValue changes which value is
 * designated. setValeur writes into the held value itself, never into the holder.
 */
package fr.pcsoft.wdjava.core;

/**
 * Variable qui désigne une autre valeur (la variable d'un POUR TOUT désigne l'élément parcouru) :
 * lectures et écritures vont à la valeur désignée.
 */
public class WDValueHolder extends WDObjet {

	private WDObjet valeur = WDObjet.NULL;

	public WDObjet getHeldValue() {
		return valeur;
	}

	public void setHeldValue(WDObjet valeur) {
		this.valeur = valeur;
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
	public long getLong() {
		return valeur.getLong();
	}

	@Override
	public boolean getBoolean() {
		return valeur.getBoolean();
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Writes through to the current target; pointing the holder at another element takes
		// setHeldValue.
		this.valeur.setValeur(valeur);
	}

	@Override
	public <T> T checkType(Class<T> type) {
		// The holder itself is matched first, so asking for WDValueHolder returns the wrapper and
		// not its content.
		return type.isInstance(this) ? type.cast(this) : valeur.checkType(type);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		return valeur.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		this.valeur.setProp(propriete, valeur);
	}

	@Override
	public WDObjet get(int indice) {
		return valeur.get(indice);
	}

	@Override
	public boolean isChaine() {
		return valeur.isChaine();
	}

	@Override
	public String getNomType() {
		return valeur.getNomType();
	}

	@Override
	public int getTypeVar() {
		return valeur.getTypeVar();
	}

	@Override
	public WDObjet getValeur() {
		// Unwraps one level only; the value returned may itself be a holder.
		return valeur;
	}
}
