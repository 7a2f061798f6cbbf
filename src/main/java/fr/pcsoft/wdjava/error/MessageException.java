/*
 * Exception type that carries only a message, passed to WdBaseException.
 */
package fr.pcsoft.wdjava.error;

import fr.pcsoft.wdjava.core.exception.WdBaseException;

public class MessageException extends WdBaseException
{
	public MessageException(String errorMessage)
	{
		super(errorMessage);
	}
}
