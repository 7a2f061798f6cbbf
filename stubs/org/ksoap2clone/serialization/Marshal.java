// Stand-in for the marshal interface of the SOAP client library org.ksoap2clone, which no registry serves.
// Written from its callers in fr.pcsoft.wdjava.ws.marshal: reads and writes the values of one Java class
// under the xsd type names it registers on an envelope.
package org.ksoap2clone.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public interface Marshal {
	Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected) throws IOException, XmlPullParserException;

	void writeInstance(XmlSerializer writer, Object instance) throws IOException;

	void register(SoapSerializationEnvelope envelope);
}
