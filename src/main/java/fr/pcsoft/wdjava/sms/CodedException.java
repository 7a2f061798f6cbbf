/*
 * Exception that can carry a numeric error code with its message. The code stays 0 unless the
 * (int, String) constructor sets it, and getErrorCode returns it.
 */
package fr.pcsoft.wdjava.sms;

import fr.pcsoft.wdjava.core.exception.WdBaseException;

public class CodedException extends WdBaseException
{
	private int errorCode = 0;

	public CodedException(String errorMessage, String details)
	{
		super(errorMessage, details);
	}

	public CodedException(String errorMessage)
	{
		super(errorMessage);
	}
	public CodedException(int errorCode,String errorMessage)
	{
		super(errorMessage);
		this.errorCode=errorCode;
	}
	
	@Override
	public int getErrorCode()
	{
		return this.errorCode;
	}
}
