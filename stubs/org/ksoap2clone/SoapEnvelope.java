// Stand-in for the SOAP envelope of the SOAP client library org.ksoap2clone, which no registry serves.
// Written from its callers in fr.pcsoft.wdjava.ws: writes an Envelope (SOAP 1.1 or 1.2) around the header
// blocks and the body that a subclass writes, and reads the Body of a response into bodyIn; a Fault is thrown as an
// IOException carrying its faultstring (1.1) or Reason text (1.2).
package org.ksoap2clone;

import java.io.IOException;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.PropertyInfo;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {
	public static final int VER12 = 120;

	public final int version;
	public final String env;
	public final String enc;
	public final String xsi = "http://www.w3.org/2001/XMLSchema-instance";
	public String xsd = "http://www.w3.org/2001/XMLSchema";
	public Object bodyOut;
	public Object bodyIn;
	/** Header blocks written before the Body (the properties of a KvmSerializable), or null for no Header. */
	public Object headerOut;

	public SoapEnvelope(int version) {
		this.version = version;
		env = version == VER12 ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/";
		enc = version == VER12 ? "http://www.w3.org/2003/05/soap-encoding" : "http://schemas.xmlsoap.org/soap/encoding/";
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public abstract void writeBody(XmlSerializer writer) throws IOException;

	protected abstract void writeHeader(XmlSerializer writer) throws IOException;

	/** Reads the element the parser is on (its start tag) up to its end tag. */
	protected abstract Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException;

	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("i", xsi);
		writer.setPrefix("d", xsd);
		writer.setPrefix("c", enc);
		writer.setPrefix("v", env);
		writer.startTag(env, "Envelope");
		if (headerOut != null) {
			writer.startTag(env, "Header");
			writeHeader(writer);
			writer.endTag(env, "Header");
		}
		writer.startTag(env, "Body");
		writeBody(writer);
		writer.endTag(env, "Body");
		writer.endTag(env, "Envelope");
	}

	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, env, "Envelope");
		while (parser.nextTag() == XmlPullParser.START_TAG && !parser.getName().equals("Body")) {
			skip(parser);
		}
		parser.require(XmlPullParser.START_TAG, env, "Body");
		bodyIn = null;
		if (parser.nextTag() == XmlPullParser.START_TAG) {
			final boolean fault = env.equals(parser.getNamespace()) && parser.getName().equals("Fault");
			bodyIn = readElement(parser);
			if (fault) {
				throw new IOException(faultText(bodyIn));
			}
		}
	}

	private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		for (int depth = 1; depth > 0;) {
			final int event = parser.next();
			depth += event == XmlPullParser.START_TAG ? 1 : event == XmlPullParser.END_TAG ? -1 : 0;
		}
	}

	// faultstring (1.1), or the Text of Reason (1.2)
	private static String faultText(Object fault) {
		if (fault instanceof KvmSerializable) {
			final KvmSerializable tree = (KvmSerializable) fault;
			for (int i = 0; i < tree.getPropertyCount(); i++) {
				final PropertyInfo info = new PropertyInfo();
				tree.getPropertyInfo(i, null, info);
				if (info.name.equals("faultstring") || info.name.equals("Text")) {
					return String.valueOf(tree.getProperty(i));
				}
				if (info.name.equals("Reason")) {
					return faultText(tree.getProperty(i));
				}
			}
		}
		return String.valueOf(fault);
	}
}
