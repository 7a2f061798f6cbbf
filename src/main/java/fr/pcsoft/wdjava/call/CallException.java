/*
 * Exception for phone-call failures that carries a numeric error code; the code is 0 unless the
 * two-argument constructor sets it.
 */
package fr.pcsoft.wdjava.call;

import fr.pcsoft.wdjava.core.exception.WdBaseException;

public class CallException extends WdBaseException {
	private int m_nCode = 0;
	public CallException(String message) {
		super(message);
	}
	public CallException(int code,String message) {
		super(message);
		m_nCode = code;
	}
	@Override
	public int getErrorCode() {
		return m_nCode;
	}
}
