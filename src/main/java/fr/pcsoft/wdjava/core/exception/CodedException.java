/*
 * Carries an integer error code with the message and reports it through the overridden
 * getErrorCode; only the (message, errorCode) constructor sets it, so every other constructor
 * leaves it at 0.
 */
package fr.pcsoft.wdjava.core.exception;

/**
 * 
 * Exception avec un code d'erreur associ&eacute;
 *
 */
public class CodedException extends WdBaseException{

	private int errorCode = 0;
	
	public CodedException(String message) {
		super(message);			
	}
	
	public CodedException(String message,String detail) {
		super(message,detail);	
	}
	
	public CodedException(String message,int errorCode)
	{
		super(message);
		this.errorCode = errorCode;
	}

	public CodedException() {
		super("");
	}
	
	 @Override
	 public int getErrorCode()
	 {
		 return errorCode;		 
	 }

}
