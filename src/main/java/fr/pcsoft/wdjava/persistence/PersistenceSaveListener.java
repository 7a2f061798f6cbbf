/*
 * Application listener that flushes the XmlPersistence it was built with when the application
 * shuts down; each instance serves one store.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

/**
 * Enregistre un support XML à la fin de l'application.
 */
class PersistenceSaveListener extends ApplicationListener {

	private final XmlPersistence owner;

	PersistenceSaveListener(XmlPersistence owner) {
		this.owner = owner;
	}

	@Override
	public void onShutdown() {
		owner.flush();
	}
}
