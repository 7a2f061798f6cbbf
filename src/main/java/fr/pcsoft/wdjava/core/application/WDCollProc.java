/*
 * Base of a project's global procedure collections; WDProjet finds one by getNomCollection,
 * ignoring case.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Collection de procédures globales d'un projet.
 */
public abstract class WDCollProc {

	public abstract WDProjet getProjet();

	public abstract IWDEnsembleElement getEnsemble();

	protected abstract String getNomCollection();
}
