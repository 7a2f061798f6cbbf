/*
 * Closes the file logger when the application shuts down.
 */
package fr.pcsoft.wdjava.log;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

class FileLogStarter extends ApplicationListener
{

	@Override
	public void onShutdown()
	{
		FileLogger.close();
	}

}
