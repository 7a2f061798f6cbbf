/*
 * Holds the value given to one named query parameter. It is unset until setValeur and reset by
 * release; reads of an unset parameter see WDObjet.NULL.
 */
package fr.pcsoft.wdjava.database.hf.requete;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.database.IRubrique;

/**
 * Paramètre d'une requête ({NomParam} dans son code SQL) : le programme lui donne une valeur avant
 * d'exécuter la requête.
 */
public class ParametreRequete extends WDObjet implements IRubrique {

	private final String nomParametre;
	private WDObjet valeur = null;

	public ParametreRequete(String nomParametre, RequeteHF requete) {
		this.nomParametre = nomParametre;
	}

	public String getNomParametre() {
		return nomParametre;
	}

	/** Vrai si le programme a donné une valeur au paramètre. */
	public boolean estRenseigne() {
		return valeur != null;
	}

	@Override
	public WDObjet getValeur() {
		return valeur != null ? valeur : WDObjet.NULL;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Stores getValeur().getClone() of the argument rather than the argument itself; a null
		// argument throws NullPointerException.
		this.valeur = valeur.getValeur().getClone();
	}

	@Override
	public String getString() {
		return getValeur().getString();
	}

	/** Le même paramètre, avec sa valeur, pour une copie de la requête. */
	public ParametreRequete copierPour(RequeteHF requete) {
		final ParametreRequete copie = new ParametreRequete(nomParametre, requete);
		// The copy refers to the very same value object, without a new clone.
		copie.valeur = valeur;
		return copie;
	}

	@Override
	public void release() {
		valeur = null;
	}
}
