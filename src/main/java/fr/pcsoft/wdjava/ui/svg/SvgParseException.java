/*
 * Signals an invalid SVG value as a SAX exception carrying only a message, so it can pass through
 * SAX callbacks.
 */
package fr.pcsoft.wdjava.ui.svg;

import org.xml.sax.SAXException;

/**
 * Exception spécifique SVG.
 */
public final class SvgParseException extends SAXException
{
   public SvgParseException(String message)
   {
    super(message);
   }
}
