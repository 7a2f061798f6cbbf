/*
 * Sends log messages to the platform error log, to a file, or both, as chosen by the bit flags
 * given to open. All state is static and every public method is synchronized on the class, so
 * open, log, discard and close share one set of mode flags and one open file. log hands messages
 * to LogHelper on the UI thread, posting a task when called elsewhere, and appends a line to the
 * file in write-through mode. A listener registered at class load calls close at application
 * shutdown.
 */
package fr.pcsoft.wdjava.log;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.thread.UiThread;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Gestionnaire simplifiée des logs.<br>
 * 
 */
public class FileLogger
{

	private static final String[] strings;

	static
	{
		strings = new String[] { toChars(decode("")),
				toChars(decode("")),
				toChars(decode("")),
				toChars(decode("")) };
	}

	/**
	 * Path of the file held by logFile, or null when none is open; openFile compares against it to
	 * skip reopening the same file.
	 */
	private static String currentPath = null;

	private static RandomAccessFile logFile = null;

	/**
	 * When true, messages go to LogHelper; close and a failed file open both set it back to true.
	 */
	private static boolean useBackgroundThread = true;
	private static boolean writeThrough = false;
	/**
	 * Set from bit 2 of the open flags; while true, log drops every message.
	 */
	private static boolean disabled = false;
	static
	{
		AppContext.getInstance().addListener(new FileLogStarter());
	}

	public static synchronized void log(String p_sMessage)
	{

		if (!disabled)
		{
			try
			{
				if (useBackgroundThread)
				{
					// LogHelper is only called on the UI thread, so other threads post the message
					// as a task and it is written later.
					if (!UiThread.isUiThread())
					{
						UiThread.post(new LogMessageTask(p_sMessage));
					}
					else
					{
						LogHelper.logMessage(p_sMessage);
					}
				}
				if (writeThrough)
				{
					writeLine(p_sMessage);
				}
			}
			catch (ArrayIndexOutOfBoundsException | NullPointerException e)
			{
			}
		}
	}

	public static synchronized void open(int p_nFlags, String p_logPath)
	{
		// Set before the early return below, so bit 2 applies even when the rest of the setup is
		// skipped.
		disabled = (p_nFlags & 2) == 2;
		if (LogHelper.isEnabled())
		{
			return;
		}
		if (logFile != null)
		{
			try
			{
				logFile.close();
			}
			catch (IOException e)
			{
			}
			logFile = null;
			currentPath = null;
		}
		// Bit 8 or bit 0x1000 selects the helper, with bit 4 adding file output; bit 4 alone
		// selects file output only. For example, flags 0x14 give useBackgroundThread false and
		// writeThrough true, and bit 0x10 turns on append mode. Flags with none of these bits
		// leave both modes as they were.
		if ((p_nFlags & 8) == 8 || (p_nFlags & 0x1000) == 4096)
		{
			useBackgroundThread = true;
			writeThrough = (p_nFlags & 4) == 4;
			LogHelper.start();
		}
		else if ((p_nFlags & 4) == 4)
		{
			useBackgroundThread = false;
			writeThrough = true;
		}

		// Without bit 0x10, an existing log file is emptied before use.
		boolean bAppend = (p_nFlags & 0x10) == 16;
		if (writeThrough || bAppend)
		{
			// With no path given, the file name is built from the data directory and the project
			// name.
			if (p_logPath == null || p_logPath.equals(""))
			{
				String sFileName = AppContext.getInstance().getProjet().getNomProjet();
				sFileName = FileHelper.normalizePath(AppContext.getInstance().getDataDirectory().getPath()) + strings[3] + sFileName
						+ strings[2];
				p_logPath = sFileName;
			}
			// If the file cannot be opened, output falls back to the helper alone.
			if (!openFile(p_logPath, !bAppend))
			{
				useBackgroundThread = true;
				writeThrough = false;
			}
		}
	}

	/**
	 * Returns true at once when the same path is already open; returns false when the path exists
	 * but is not a regular file, or when creating or opening the file fails.
	 */
	private static boolean openFile(String p_sPath, boolean p_bTruncate)
	{
		if (logFile != null && currentPath.equals(p_sPath))
		{
			return true;
		}
		File fileLog = FileHelper.getFile(p_sPath);
		if (fileLog.exists())
		{
			if (!fileLog.isFile())
			{
				return false;
			}
			// Writing an empty string through a FileWriter replaces the file contents; errors here
			// are ignored and opening still goes ahead.
			if (p_bTruncate)
			{
				BufferedWriter writer = null;
				try
				{
					writer = new BufferedWriter(new FileWriter(fileLog));
					writer.write("");
				}
				catch (IOException ignored)
				{
				}
				finally
				{
					try
					{
						if (writer != null)
						{
							writer.close();
						}
					}
					catch (IOException ignored)
					{
					}
				}
			}
		}
		// Création du fichier seulement si le répertoire existe.
		else if (fileLog.getParentFile().exists())
		{
			try
			{
				if (!fileLog.createNewFile())
				{
					return false;
				}
			}
			catch (IOException e1)
			{
				return false;
			}
		}
		try
		{
			logFile = new RandomAccessFile(fileLog, strings[1]);
			// Seeking to the end makes every later write an append, even when the file was not
			// emptied.
			logFile.seek(logFile.length());
			currentPath = fileLog.getPath();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public static synchronized void close()
	{

		LogHelper.close();
		useBackgroundThread = true;
		writeThrough = false;
		if (logFile != null)
		{
			try
			{
				logFile.close();
			}
			catch (IOException e)
			{
			}
			logFile = null;
			currentPath = null;
		}
	}

	/**
	 * Clears pending helper output, directly on the UI thread or through a posted LogFlushTask; in
	 * write-through mode it also closes and deletes the current file.
	 */
	public static synchronized void discard()
	{
		if (useBackgroundThread)
		{
			if (!UiThread.isUiThread())
			{
				UiThread.post(new LogFlushTask());
			}
			else
			{
				LogHelper.reset();
			}
		}
		if (writeThrough && logFile != null)
		{
			try
			{
				logFile.close();
				if (!StringUtils.isEmpty(currentPath))
				{
					File fileLog = FileHelper.getFile(currentPath);
					fileLog.delete();
				}
			}
			catch (IOException ignored)
			{
			}
			logFile = null;
		}

	}

	private static void writeLine(String p_sLog)
	{
		// Reopens the file at currentPath if discard closed it; if that fails, logFile stays null
		// and the line is dropped.
		openFile(currentPath, false);
		if (logFile != null)
		{
			try
			{
				// writeBytes keeps only the low byte of each character, and the line ends with the
				// value of a system property.
				logFile.writeBytes(p_sLog + System.getProperty(strings[0]));
			}
			catch (IOException ignored)
			{
			}
		}
	}

	/**
	 * XORs each character in place with a repeating five-character key, then interns the result.
	 */
	private static String toChars(char[] chars)
	{
		for (int i = 0, iSize = chars.length; iSize > i; i++)
		{
			chars[i] = (char) (chars[i] ^ ((int) "S:l7#".charAt(i % 5)));
		}
		return new String(chars).intern();
	}

	private static char[] decode(String string)
	{
		char[] chars = string.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x23;
		}
		return chars;
	}
}
