/*
 * Calls LogHelper.reset when FileLogger.discard posts it to the UI thread.
 */
package fr.pcsoft.wdjava.log;

class LogFlushTask implements Runnable
{
	@Override
	public void run()
	{
		LogHelper.reset();
	}
}
