/*
 * Abstract base for the package's checked exceptions. It holds a message and an optional detail
 * string, makes toString return only the message, and supplies neutral defaults (zero, empty text,
 * false, null) for the code, severity, timestamp and other accessors, which subclasses such as
 * CodedException override.
 */
package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * 
 * Classe permettant de définir une exception WDJava
 *
 */
public abstract class WdBaseException extends Exception {

	private String detail = null;

	public WdBaseException(String message, String detail) {
		super(message);
		this.detail = detail;
	}

	public WdBaseException(String message) {
		// A null message is stored as empty text here, while the two-argument constructor passes
		// the message on as it is.
		super(message == null ? "" : message);
	}
	
	public String getDetail() {
		return detail != null ? detail : "";
	}

	@Override
	public String toString() {
		return getMessage();
	}

	public int getErrorCode() {
		return 0;
	}

	public String getText() {
		return "";
	}
	
	public boolean isFatal() {
		return false;
	}
	
	public String getSubtitle() {
		return "";
	}
	
	public int getSeverity() {
		return 0;
	}
	
	public long getTimestamp() {
		return 0;
	}

	public WDObjet getPayload() {
		return null;
	}
	
	public boolean isRecoverable() {
		return false;
	}
	
	public double getValue() {
		return 0;
	}
}
