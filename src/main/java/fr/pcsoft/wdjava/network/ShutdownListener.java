/*
 * Application listener whose shutdown hook closes every connection that ConnectionRegistry still
 * holds.
 */
package fr.pcsoft.wdjava.network;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

/**
 * Ferme les sockets encore ouvertes à la fin de l'application
 */
class ShutdownListener extends ApplicationListener
{
	@Override
	public void onShutdown()
	{
		ConnectionRegistry.closeAll();
	}
}
