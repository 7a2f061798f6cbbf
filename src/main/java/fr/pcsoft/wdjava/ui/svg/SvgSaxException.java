/*
 * A SAX exception type with no message or state of its own, separate from SvgParseException.
 */
package fr.pcsoft.wdjava.ui.svg;

import org.xml.sax.SAXException;

public final class SvgSaxException extends SAXException
{
}
