/*
 * The five exchange patterns a WSDL operation can have, with NONE first.
 */
package fr.pcsoft.wdjava.ws.message;

/**
 * Echange d'une opération WSDL, d'après l'ordre de ses messages input et output.
 */
public enum ExchangeType {
	NONE,
	ONE_WAY,
	REQUEST_RESPONSE,
	NOTIFICATION,
	SOLICIT_RESPONSE
}
