package fr.pcsoft.wdjava.sms;

import fr.pcsoft.wdjava.core.application.AppLifecycleHook;

class AppStopHook extends AppLifecycleHook
{
	@Override
	public void onStop()
	{
		AppCleanup.cleanup();
	}
}
