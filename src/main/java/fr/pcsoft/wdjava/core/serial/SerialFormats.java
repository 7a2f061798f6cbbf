/*
 * Factory that maps a format code to a new serializer or deserializer, so callers pick JSON or
 * binary with one int. Each call returns a fresh instance, because JsonWriter and JsonReader keep
 * per-run state. FORMAT_INVALID is the only code that fails. Every other value falls through to
 * the binary default.
 */
package fr.pcsoft.wdjava.core.serial;

import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.serial.binary.DefaultDeserializer;
import fr.pcsoft.wdjava.core.serial.binary.DefaultSerializer;
import fr.pcsoft.wdjava.core.serial.json.JsonReader;
import fr.pcsoft.wdjava.core.serial.json.JsonWriter;

public class SerialFormats {

	/**
	 * The codes are distinct powers of two: 256, 512 and 1024.
	 */
	public static final int FORMAT_INVALID = 256;
	public static final int FORMAT_BINARY = 512;
	public static final int FORMAT_JSON = 1024;

	private final static String UNSUPPORTED_MESSAGE = xorDecrypt( toXorChars("") );

	public static final Serializer createSerializer( int pformat ) throws SerialException {
		switch( pformat ) {
			// The message text is looked up through LocalizedResources before the exception is
			// built.
			case FORMAT_INVALID: throw new SerialException(LocalizedResources.getFormattedText(UNSUPPORTED_MESSAGE));
			case FORMAT_JSON: return new JsonWriter();
			// FORMAT_BINARY has no case of its own; it and any unknown code, such as 0, land here.
			default: return new DefaultSerializer();
		}
	}

	public static final Deserializer createDeserializer( int pformat ) throws SerialException {
		switch( pformat ) {
			case FORMAT_INVALID: throw new SerialException(LocalizedResources.getFormattedText(UNSUPPORTED_MESSAGE));
			case FORMAT_JSON: return new JsonReader();
			default: return new DefaultDeserializer();
		}
	}

	// decodes a string with a key that rotates over five values
	private static String xorDecrypt( final char[] xorChars ) {
		final int length = xorChars.length;
		for( int i=0; length>i; ++i ) {
			final char c = xorChars[i];
			// Characters at index 0, 5, 10 and so on share one key, those at 1, 6, 11 the next,
			// and so on. The array is changed in place.
			final int modulo = i % 5;
			switch( modulo ) {
				case 0: xorChars[i] = (char)(c ^ 0x04); break;
				case 1: xorChars[i] = (char)(c ^ 0x5a); break;
				case 2: xorChars[i] = (char)(c ^ 0x58); break;
				case 3: xorChars[i] = (char)(c ^ 0x1f); break;
				default: xorChars[i] = (char)(c ^ 0x56); break;
			}
		}
		return new String(xorChars).intern();
	}

	private static char[] toXorChars( final String srcString ) {
		char[] result = srcString.toCharArray();
		// A one-character input gets an extra XOR with 0x56 here, and then 0x04 in xorDecrypt, so
		// its net key is 0x52.
		if( result.length==1 )
			result[0] ^= 0x56;
		return result;
	}
}
