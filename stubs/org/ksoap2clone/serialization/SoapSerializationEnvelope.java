// Stand-in for the serialising SOAP envelope of the SOAP client library org.ksoap2clone, which no registry
// serves. Written from its callers in fr.pcsoft.wdjava.ws. Writes the header object's properties as header
// blocks, and the body object (a SoapObject or another
// KvmSerializable) as an element named after it (rpc style) holding one child element per property: a value
// whose class has a registered Marshal is written by it, a KvmSerializable as nested elements, a Vector as
// repeated elements, any other value as its text. Properties flagged 1 are left out. xsi:type is never
// written (its callers ask for implicit types). Reads a response element into a SoapObject (child elements,
// in order, and attributes), its text (an element with text only) or an empty SoapObject; an element whose xsi:type has a
// registered Marshal is read by it.
package org.ksoap2clone.serialization;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import org.ksoap2clone.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET services: the body element declares its namespace as the default one, for it and its properties. */
	public boolean dotNet;
	public boolean implicitTypes;

	private final HashMap<Class, Object[]> classToInfo = new HashMap<Class, Object[]>();
	private final HashMap<String, Marshal> typeToMarshal = new HashMap<String, Marshal>();
	private String defaultNamespace = "";

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
		classToInfo.put(clazz, new Object[] { namespace, name, clazz, marshal });
		typeToMarshal.put(namespace + ':' + name, marshal);
	}

	/** Namespace [0], name [1], class [2] and Marshal [3] (null when none) of the instance. */
	public Object[] getInfo(Object type, Object instance) {
		if (instance instanceof SoapObject) {
			return new Object[] { ((SoapObject) instance).getNamespace(), ((SoapObject) instance).getName(), null, null };
		}
		final Object[] info = instance != null ? classToInfo.get(instance.getClass()) : null;
		return info != null ? info : new Object[] { null, null, instance != null ? instance.getClass() : null, null };
	}

	@Override
	public void writeBody(XmlSerializer writer) throws IOException {
		final Object[] info = getInfo(null, bodyOut);
		final String namespace = info[0] != null ? (String) info[0] : "";
		if (dotNet) {
			writer.setPrefix("", namespace);
			defaultNamespace = namespace;
		}
		writer.startTag(namespace, (String) info[1]);
		writeObjectBody(writer, (KvmSerializable) bodyOut);
		writer.endTag(namespace, (String) info[1]);
	}

	@Override
	protected void writeHeader(XmlSerializer writer) throws IOException {
		writeObjectBody(writer, (KvmSerializable) headerOut);
	}

	public void writeObjectBody(XmlSerializer writer, KvmSerializable object) throws IOException {
		for (int i = 0; i < object.getPropertyCount(); i++) {
			final PropertyInfo info = new PropertyInfo();
			object.getPropertyInfo(i, null, info);
			if ((info.flags & 1) == 0) {
				writeProperty(writer, object.getProperty(i), info);
			}
		}
	}

	private void writeProperty(XmlSerializer writer, Object value, PropertyInfo info) throws IOException {
		if (value instanceof Vector) {
			for (Object item : (Vector) value) {
				writeProperty(writer, item, info);
			}
			return;
		}
		final String namespace = info.namespace != null && !info.namespace.isEmpty() ? info.namespace : defaultNamespace;
		writer.startTag(namespace, info.name);
		final Marshal marshal = (Marshal) getInfo(null, value)[3];
		if (value == null) {
			writer.attribute(xsi, "nil", "true");
		}
		else if (marshal != null) {
			marshal.writeInstance(writer, value);
		}
		else if (value instanceof KvmSerializable) {
			writeObjectBody(writer, (KvmSerializable) value);
		}
		else {
			writer.text(value.toString());
		}
		writer.endTag(namespace, info.name);
	}

	@Override
	protected Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		final String namespace = parser.getNamespace();
		final String name = parser.getName();
		final String type = parser.getAttributeValue(xsi, "type");
		if (type != null) {
			final int colon = type.indexOf(':');
			final String typeNamespace = parser.getNamespace(colon > 0 ? type.substring(0, colon) : "");
			final Marshal marshal = typeToMarshal.get(typeNamespace + ':' + type.substring(colon + 1));
			if (marshal != null) {
				return marshal.readInstance(parser, namespace, name, null);
			}
		}
		final SoapObject element = new SoapObject(namespace, name);
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			element.addAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		final StringBuilder text = new StringBuilder();
		for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				final PropertyInfo info = new PropertyInfo();
				info.name = parser.getName();
				info.namespace = parser.getNamespace();
				element.addProperty(info, readElement(parser));
			}
			else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT || event == XmlPullParser.ENTITY_REF) {
				text.append(parser.getText());
			}
		}
		return element.getPropertyCount() == 0 && text.length() > 0 ? text.toString() : element;
	}
}
