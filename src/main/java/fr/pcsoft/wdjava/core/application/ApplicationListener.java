package fr.pcsoft.wdjava.core.application;

/**
 * Ecouteur de la vie de l'application, inscrit par AppContext.addListener.
 */
public abstract class ApplicationListener {

	/** Fin de l'application. */
	public abstract void onShutdown();
}
