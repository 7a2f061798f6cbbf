/*
 * Runnable that hands the message captured at construction to LogHelper.logMessage, on whichever
 * thread runs it.
 */
package fr.pcsoft.wdjava.log;

class LogMessageTask implements Runnable
{
	private final String message;

	LogMessageTask(String message)
	{
		this.message = message;
	}

	@Override
	public void run()
	{
		LogHelper.logMessage(message);
	}
}
