package fr.pcsoft.wdjava.core.application;

/**
 * Ecouteur de la vie de l'application, inscrit par AppContext.addListener.
 */
public abstract class ApplicationListener {

	/** Fin de l'application. */
	public void onShutdown() {
	}

	/** Mémoire basse : les ressources qui peuvent être recréées sont libérées. */
	public void onReleaseResources() {
	}
}
