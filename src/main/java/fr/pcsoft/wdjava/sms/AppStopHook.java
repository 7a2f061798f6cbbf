/*
 * Application listener that runs AppCleanup.cleanup() when the application shuts down.
 */
package fr.pcsoft.wdjava.sms;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

class AppStopHook extends ApplicationListener
{
	@Override
	public void onShutdown()
	{
		AppCleanup.cleanup();
	}
}
