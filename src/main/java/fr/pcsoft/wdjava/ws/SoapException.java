/*
 * Web service error that carries a message and, optionally, a numeric code, both passed unchanged
 * to CodedException.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.exception.CodedException;

/**
 * Erreur d'un service web : description illisible, appel qui échoue ou réponse en erreur (SOAP Fault).
 */
public class SoapException extends CodedException {

	public SoapException(String message) {
		super(message);
	}

	public SoapException(String message, int code) {
		super(message, code);
	}
}
