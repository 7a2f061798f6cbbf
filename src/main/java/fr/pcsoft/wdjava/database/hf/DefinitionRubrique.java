/*
 * Holds the fixed description of one column in a query result from native HF access: source file
 * name, column name, HF type code, alias and size. All are set once by the constructor and read
 * back through getters.
 */
package fr.pcsoft.wdjava.database.hf;

/**
 * Rubrique du résultat d'une requête exécutée par l'accès HF natif.
 */
public class DefinitionRubrique {

	private final String nomFichier;
	private final String nomRubrique;
	private final int typeRubrique;
	private final String alias;
	private final long taille;

	public DefinitionRubrique(String nomFichier, String nomRubrique, int typeRubrique, String alias, long taille) {
		this.nomFichier = nomFichier;
		this.nomRubrique = nomRubrique;
		this.typeRubrique = typeRubrique;
		this.alias = alias;
		this.taille = taille;
	}

	public String getNomFichier() {
		return nomFichier;
	}

	public String getNomRubrique() {
		return nomRubrique;
	}

	public int getTypeRubrique() {
		return typeRubrique;
	}

	public String getAlias() {
		return alias;
	}

	public long getTaille() {
		return taille;
	}
}
