/*
 * Builds JSON text by driving one org.json JSONStringer, which enforces call order: a key only
 * inside an object, exactly one value after each key, and ends matching their begins. Nested
 * Persistable values write through this same writer, so their output lands at the current
 * position. Order errors come back as JSONException and are rethrown as SerialException.
 * serializeInto runs a whole serialization and stores the formatted text in a target variable.
 */
package fr.pcsoft.wdjava.core.serial.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.serial.Persistable;
import fr.pcsoft.wdjava.core.serial.SerialException;
import fr.pcsoft.wdjava.json.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonWriter implements JsonSerializer {

	private static final String MESSAGES[] = {
		xorDecrypt( toXorChars("") ),
		xorDecrypt( toXorChars("") ),
	};

	private JSONStringer stringer = new JSONStringer();
	
	
	@Override
	public void writeObjectField(String pcompleteName, WDObjet pvar ) throws SerialException {

		try {
			stringer.key(pcompleteName);
			// A null or unallocated variable still writes its key, so the field appears with value
			// null.
			if( pvar==null || pvar.isAllloue()==false ) {
				stringer.value(JSONObject.NULL);
				return;
			}
			Persistable persist = pvar.checkType(Persistable.class);
			// The nested object must write exactly one value, usually by beginObject or
			// beginArray, to satisfy the key just written.
			if( persist!=null )
				persist.serialize(this);
			else stringer.value(pvar.getJSONValue());
		} catch (JSONException e) {
			throw new SerialException(LocalizedResources.getFormattedText(MESSAGES[1]), e.getMessage());
		}
	}

	@Override
	public final void writeValue(WDObjet pvar) throws SerialException {
		try {
			if( pvar==null || pvar.isAllloue()==false ) {
				stringer.value(JSONObject.NULL);
				return;
			}
			Persistable persist = pvar.checkType(Persistable.class);
			if( persist!=null ) {
				persist.serialize(this);				
			} else stringer.value(pvar.getJSONValue());
		} catch (JSONException e) {
			throw new SerialException(LocalizedResources.getFormattedText(MESSAGES[1]), e.getMessage());
		}
	}

	@Override
	public void writeIntField(String pcompleteName, int value) throws SerialException {
		try {
			stringer.key(pcompleteName);
			stringer.value(value);
		} catch (JSONException e) {
			throw new SerialException(LocalizedResources.getFormattedText(MESSAGES[1]), e.getMessage());
		}		
	}

	@Override
	public String toString() {
		// Valid only once every begin has been matched by an end; the raw text is then reformatted
		// by JsonHelper.
		return JsonHelper.formatJsonText(stringer.toString());
	}

	@Override
	public final void beginArray() throws SerialException {
		try {
			stringer.array();
		} catch (JSONException e) {
			throw new SerialException(LocalizedResources.getFormattedText(MESSAGES[1]), e.getMessage());
		}		
	}

	@Override
	public void beginObject() throws SerialException {
		try {
			stringer.object();
		} catch (JSONException e) {
			throw new SerialException(LocalizedResources.getFormattedText(MESSAGES[1]), e.getMessage());
		}		
	}

	@Override
	public void serializeInto( Persistable psource, WDObjet ptarget ) throws SerialException {
		psource.serialize(this);
		// The result is stored as a value tagged with this writer's format name.
		ptarget.setValeur(NumberParser.createValue(toString(), getFormatName()));
	}

	@Override
	public void endArray() throws SerialException {
		try {
			stringer.endArray();
		} catch (JSONException e) {
			throw new SerialException(LocalizedResources.getFormattedText(MESSAGES[1]), e.getMessage());
		}
	}

	@Override
	public void endObject() throws SerialException {
		try {
			stringer.endObject();
		} catch (JSONException e) {
			throw new SerialException(LocalizedResources.getFormattedText(MESSAGES[1]), e.getMessage());
		}
	}

	@Override
	public void release() {
		// After release, any further write or toString on this writer fails with a
		// NullPointerException, so it is the last call.
		stringer = null;
	}
	
	@Override
	public String getFormatName() {
		// The format name is the first entry of MESSAGES.
		return MESSAGES[0];
	}

	// decodes a string with a key that rotates over five values
	private static String xorDecrypt( final char[] xorChars ) {
		final int length = xorChars.length;
		for( int i=0; length>i; ++i ) {
			final char c = xorChars[i];
			final int modulo = i % 5;
			switch( modulo ) {
				case 0: xorChars[i] = (char)(c ^ 0x4a); break;
				case 1: xorChars[i] = (char)(c ^ 0x69); break;
				case 2: xorChars[i] = (char)(c ^ 0x13); break;
				case 3: xorChars[i] = (char)(c ^ 0x07); break;
				default: xorChars[i] = (char)(c ^ 0x4a); break;
			}
		}
		return new String(xorChars).intern();
	}

	private static char[] toXorChars( final String srcString ) {
		char[] result = srcString.toCharArray();
		if( result.length==1 )
			result[0] ^= 0x4a;
		return result;
	}
}
