/*
 * Abstract Runnable whose subclasses supply run; it adds no behaviour of its own.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Tâche de l'application (d'un de ses services, ...), exécutée par run.
 */
public abstract class ApplicationTask implements Runnable {

	@Override
	public abstract void run();
}
