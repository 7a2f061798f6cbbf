/*
 * Resolves every external entity to an empty input, whatever its public or system identifier, so
 * parsing never reads an external file or URL.
 */
package fr.pcsoft.wdjava.xml;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Les DTD et entités externes que cite un document ne sont pas lues (ni fichier ni réseau) : chacune est vide.
 */
class XmlEntityResolver implements EntityResolver {

	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}
}
