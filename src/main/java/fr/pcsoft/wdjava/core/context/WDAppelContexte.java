/*
 * Holds the single execution context shared by generated code; reinitialiser replaces it, so later
 * getContexte calls see an empty one.
 */
package fr.pcsoft.wdjava.core.context;

/**
 * Accès au contexte d'exécution du code généré.
 */
public class WDAppelContexte {

	private static WDContexte contexte = new WDContexte();

	public static WDContexte getContexte() {
		return contexte;
	}

	/** Nouveau contexte vide, au lancement d'un projet. */
	public static void reinitialiser() {
		contexte = new WDContexte();
	}
}
