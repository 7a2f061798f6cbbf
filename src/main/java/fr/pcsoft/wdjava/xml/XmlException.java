/*
 * Coded exception for XML reading and writing errors, with an optional detail string passed on to
 * CodedException.
 */
package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.exception.CodedException;

/**
 * Erreur de lecture ou d'écriture d'un document XML.
 */
public class XmlException extends CodedException {

	public XmlException(String message) {
		super(message);
	}

	public XmlException(String message, String detail) {
		super(message, detail);
	}
}
