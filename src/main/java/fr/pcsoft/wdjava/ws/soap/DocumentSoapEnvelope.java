/*
 * Serialization envelope for document-style operations that writes the outgoing body itself and
 * keeps a link to the SoapRequest that created it. For the body, a marshal registered for the
 * body's type takes priority; otherwise the object-body writer is used.
 */
package fr.pcsoft.wdjava.ws.soap;

import java.io.IOException;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.Marshal;
import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlSerializer;

class DocumentSoapEnvelope
		extends SoapSerializationEnvelope {

	private static final String	messages	= decodeString(decodeChars(""));

	final SoapRequest	request;

	public void writeBody(
			XmlSerializer writer)
			throws IOException {
		// A null type asks the envelope to look up serialization info from bodyOut itself; slot 3
		// of the result holds the registered Marshal, or null.
		final Object[] objectInfo = getInfo(null,bodyOut);

		Marshal marshal = (Marshal) objectInfo[3];
		if (marshal != null) {
			marshal.writeInstance(writer,bodyOut);
		} else if (bodyOut instanceof SoapObject) {
			writeObjectBody(writer,(SoapObject) bodyOut);
		} else if (bodyOut instanceof KvmSerializable)
			writeObjectBody(writer,(KvmSerializable) bodyOut);
		else
			throw new RuntimeException(messages + bodyOut);
	}

	DocumentSoapEnvelope(
			SoapRequest request,
			int soapVersion) {
		super(soapVersion);
		this.request = request;
	}

	static private String decodeString(final char[] _data) {
		final int __len = _data.length;
		final char[] __datar = _data;
		for (int i = 0; __len > i; i++) {
			switch (i % 5) {
				case 0 :
					__datar[i] ^= (byte) 63;
					break;
				case 1 :
					__datar[i] ^= (byte) 2;
					break;
				case 2 :
					__datar[i] ^= (byte) 118;
					break;
				case 3 :
					__datar[i] ^= (byte) 2;
					break;
				default :
					__datar[i] ^= (byte) 9;
					break;
			}
		}
		return new String(_data).intern();
	}

	static private char[] decodeChars(final String _string) {
		final char[] buffer = _string.toCharArray();
		if (buffer.length == 1)
			buffer[0] ^= (byte) 9;
		return buffer;
	}

}
