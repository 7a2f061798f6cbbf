/*
 * Minimal log backend: logMessage forwards to PlatformUtils.logError, start, close and reset do
 * nothing, and isEnabled always returns false.
 */
package fr.pcsoft.wdjava.log;

import fr.pcsoft.wdjava.core.utils.PlatformUtils;

/**
 * Gestionnaire simplifiée des logs.<br>
 * 
 */
public class LogHelper
{

	static void start()
	{

	}

	static void logMessage(String p_sMessage)
	{
		PlatformUtils.logError(p_sMessage);
	}

	static boolean isEnabled()
	{
		return false;
	}

	static void close()
	{

	}

	static void reset()
	{

	}
}
