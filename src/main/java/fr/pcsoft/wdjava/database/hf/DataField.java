package fr.pcsoft.wdjava.database.hf;

/**
 * Rubrique d'une source de données vue par une liaison de champ.
 */
public interface DataField {

	/** Vrai pour une rubrique tableau (ses éléments se lisent par indice). */
	boolean isArray();
}
