/*
 * Registers a marshal for IsoDuration under one XSD type name. Writing emits the object's
 * toString() text, and reading returns the element's text as a plain String. The type name is
 * computed at class load through toChars and decrypt.
 */
package fr.pcsoft.wdjava.ws.marshal;

import fr.pcsoft.wdjava.ws.soap.IsoDuration;

import java.io.IOException;

import org.ksoap2clone.serialization.Marshal;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class StringMarshal implements Marshal
{
	private static final String typeName;
	static {
		typeName = decrypt(toChars(""));
	}
	@Override
	public void writeInstance( XmlSerializer writer, Object obj )
			throws IOException
	{
		// obj must be non-null, since toString() supplies the wire text.
		writer.text(obj.toString());
	}

	public Object readInstance( XmlPullParser parser, String namespace, String name, PropertyInfo expected )
			throws IOException, XmlPullParserException
	{
		// The result is a String, not an IsoDuration.
		return parser.nextText();
	}

	@Override
	public void register( SoapSerializationEnvelope envelope )
	{
		envelope.addMapping(envelope.xsd, typeName, IsoDuration.class, this);
	}
	/**
	 * @param chars the chars
	 * @return the string
	 */
	private static String decrypt(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			// Same XOR scheme with this class's own keys; for example, index 8 gives 8 % 5 = 3, so
			// the key is 22.
			switch (i % 5) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 22;
					break;
				default:
					key = 26;
					break;
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * @param decryptKey la chaine a décrypter
	 * @return le tableau de caractères
	 */

	private static char[] toChars(String decryptKey) {
		char[] chars = decryptKey.toCharArray();
		if (chars.length == 1) {
			// A one-character input is XORed with 26 here and then with 112 at index 0 in decrypt.
			chars[0] = (char) (26 ^ chars[0]);
		}
		return chars;
	}
	
}
