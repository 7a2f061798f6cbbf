/*
 * Serializes byte arrays for a SOAP envelope. register maps two XSD type names to byte[] with this
 * marshal, readInstance turns an element's text into bytes, and writeInstance writes bytes back as
 * text. Both type names are built once at class load by passing literals through toChars and then
 * decrypt.
 */
package fr.pcsoft.wdjava.ws.marshal;

import java.io.IOException;

import org.ksoap2clone.serialization.Marshal;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ByteArrayMarshal implements Marshal
{
	private static final String[] typeNames;

	static {
		typeNames = new String[]{decrypt(toChars("")), decrypt(toChars(""))};
	}
	
	public static Class byteArrayType = byte[].class;
	
	@Override
	public void register( SoapSerializationEnvelope envelope )
	{
		envelope.addMapping(envelope.xsd, typeNames[0], byteArrayType, this);
		// Both mappings point to the same Java class and the same marshal instance.
		envelope.addMapping(envelope.xsd, typeNames[1], byteArrayType, this);
	}
	
	public Object readInstance( XmlPullParser parser, String namespace, String name,
		PropertyInfo expected ) throws IOException, XmlPullParserException
	{
		// The element text goes through NumberParser.toBinaryText first, and its result goes
		// through StringUtils.toBytes.
		return fr.pcsoft.wdjava.core.utils.StringUtils
			.toBytes ( fr.pcsoft.wdjava.core.NumberParser
				.toBinaryText( parser.nextText() ) );
	}
	
	@Override
	public void writeInstance( XmlSerializer writer, Object obj )
			throws IOException
	{
		// The cast throws ClassCastException unless obj is a byte[].
		writer.text( fr.pcsoft.wdjava.core.NumberParser.
			encodeBytes ( fr.pcsoft.wdjava.core.utils.StringUtils
				.toWireBytes ( (byte[] ) obj ) ) );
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
			// The key cycles with the index modulo 5; for example, index 7 gives 7 % 5 = 2, so the
			// key is 91.
			switch (i % 5) {
				case 0:
					key = 31;
					break;
				case 1:
					key = 117;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 6;
					break;
				default:
					key = 2;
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
		// Only a one-character input gets this extra XOR with 2, before decrypt applies its
		// per-index key.
		if (chars.length == 1) {
			chars[0] = (char) (2 ^ chars[0]);
		}
		return chars;
	}
	
}
