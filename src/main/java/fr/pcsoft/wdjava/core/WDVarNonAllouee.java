/*
 * Shared placeholder for a global variable that has not been initialised yet. Reading its text
 * raises an error, and numeric, boolean and byte reads fail the same way because they go through
 * getString. isAllloue is false, so callers can test for it first.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Valeur d'une variable globale tant que son initialisation n'a pas eu lieu : toute lecture ou
 * écriture est une erreur.
 */
public final class WDVarNonAllouee extends WDObjet {

	public static final WDObjet ref = new WDVarNonAllouee();

	private WDVarNonAllouee() {
	}

	@Override
	public String getString() {
		WDErreurManager.raiseError("Variable non allouée.");
		return "";
	}

	@Override
	public boolean isAllloue() {
		return false;
	}
}
