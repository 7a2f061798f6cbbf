/*
 * Stores an immutable pair: a procedure name and the object that carries it.
 * WDBeaconManager.startDetection, for example, passes such a pair to WDCallback.create.
 */
package fr.pcsoft.wdjava.core;

/**
 * Procédure passée en paramètre : son nom et l'objet qui la porte (collection de procédures,
 * fenêtre, classe).
 */
public class ProcedureRef {

	private final Object proprietaire;
	private final String nom;

	public ProcedureRef(Object proprietaire, String nom) {
		this.proprietaire = proprietaire;
		this.nom = nom;
	}

	public Object getProprietaire() {
		return proprietaire;
	}

	public String getNom() {
		return nom;
	}

	/** Le nom de la procédure, vide quand aucune n'est donnée. */
	@Override
	public String toString() {
		return nom;
	}
}
