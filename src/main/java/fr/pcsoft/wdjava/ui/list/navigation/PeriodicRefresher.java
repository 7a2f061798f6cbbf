/*
 * Reloads a model's items and, while running, posts itself again on the UI thread after
 * model.baseInterval. start() therefore reloads at once, and stop() ends the cycle after the next
 * run.
 */
package fr.pcsoft.wdjava.ui.list.navigation;

import fr.pcsoft.wdjava.thread.UiThread;

class PeriodicRefresher implements Runnable
{
	final RefreshingModel model;
	protected boolean running;

	PeriodicRefresher( RefreshingModel model )
	{
		this.model = model;
		running = false;
	}

	public void start()
	{
		running = true;
		run();
	}

	/**
	 * {@inheritDoc}
	 */
	public void run()
	{
		model.reloadItems();
		if (running)
		{
			UiThread.getHandler().postDelayed(this,model.baseInterval);
		}
	}

	public void stop()
	{
		running = false;
	}

	public final boolean isRunning()
	{
		return running;
	}
}
