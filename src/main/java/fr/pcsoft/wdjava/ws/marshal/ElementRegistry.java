/*
 * Marshal registered on a SOAP envelope so that xsd float, decimal and double elements are read as
 * Double and written as text.
 */
package fr.pcsoft.wdjava.ws.marshal;

import fr.pcsoft.wdjava.core.NumberParser;

import java.io.IOException;

import org.ksoap2clone.serialization.Marshal;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Réels (xsd:double, xsd:float, xsd:decimal) des messages SOAP, lus en Double.
 */
public class ElementRegistry implements Marshal
{
	@Override
	public void register( SoapSerializationEnvelope envelope )
	{
		// All three names map to Double.class, so even a float in a response arrives as a Double.
		envelope.addMapping(envelope.xsd, "float", Double.class, this);
		envelope.addMapping(envelope.xsd, "decimal", Double.class, this);
		envelope.addMapping(envelope.xsd, "double", Double.class, this);
	}

	@Override
	public Object readInstance( XmlPullParser parser, String namespace, String name, PropertyInfo expected )
			throws IOException, XmlPullParserException
	{
		// nextText consumes the element's text up to its end tag, and NumberParser turns that text
		// into the number.
		return Double.valueOf(NumberParser.parseDouble(parser.nextText()));
	}

	@Override
	public void writeInstance( XmlSerializer writer, Object obj )
			throws IOException
	{
		// The object's toString is written as it is; for example, a Double of ten billion prints
		// as 1.0E10.
		writer.text(obj.toString());
	}
}
