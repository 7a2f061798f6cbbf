/*
 * Body layout of an operation; WDWSClient qualifies parts only in DOCUMENT style and unwraps the
 * result only in RPC style.
 */
package fr.pcsoft.wdjava.ws.message;

/**
 * Style des messages SOAP d'une opération : document (le corps porte les éléments des parties) ou rpc (le corps
 * porte un élément nommé comme l'opération, qui porte les parties).
 */
public enum SoapStyle {
	DOCUMENT,
	RPC
}
