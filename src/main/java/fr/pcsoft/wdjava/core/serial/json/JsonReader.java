/*
 * Reads JSON text into WDObjet variables by keeping a stack of JSON nodes. deserializeInto parses
 * the text and pushes the top value, then hands control to the target's deserialize. That code
 * calls readField or readIndex, which go through readValue. readValue pushes any nested array or
 * object and calls that value's own deserialize, then pops it, so the head always matches the
 * object being filled. currentArray and currentObject check the head's type, so a Persistable must
 * ask for the shape the data really has.
 */
package fr.pcsoft.wdjava.core.serial.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.serial.SerialException;
import fr.pcsoft.wdjava.core.serial.Persistable;
import fr.pcsoft.wdjava.core.poo.WDAbstractInstance;
import fr.pcsoft.wdjava.core.types.WDNull;
import fr.pcsoft.wdjava.core.types.WDVariable;
import fr.pcsoft.wdjava.json.JsonHelper;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonReader implements JsonDeserializer {

	private static final String MESSAGES[] = {
		xorDecrypt( toXorChars("") ),
		xorDecrypt( toXorChars("") ),
		xorDecrypt( toXorChars("") ),
	};

	// the value being read is always at the head
	private LinkedList<Object> stack = new LinkedList<Object>();


	public final JSONArray currentArray() throws SerialException {
		if( stack!=null && false==stack.isEmpty() ) {
			// peek looks at the head without removing it; popping is left to readValue.
			final Object olast = stack.peek();
			if( olast instanceof JSONArray )
				return (JSONArray)olast;
		}
		throw new SerialException(LocalizedResources.getFormattedText(MESSAGES[1]));
	}

	public final JSONObject currentObject() throws SerialException {
		if( stack!=null && false==stack.isEmpty() ) {
			final Object olast = stack.peek();
			if( olast instanceof JSONObject )
				return (JSONObject)olast;
		}
		throw new SerialException(LocalizedResources.getFormattedText(MESSAGES[2]));
	}

	/**
	 * JSON null clears the variable and is never passed to setJSONValue. Other values first force
	 * an unallocated instance to allocate, so it has fields to fill.
	 */
	private final void readValue( Object pvalue, WDObjet pvariable ) throws SerialException {
		if( pvalue==JSONObject.NULL ) {
			WDVariable varVariable = pvariable.checkType(WDVariable.class);
			if( varVariable!=null )
				varVariable.razVariable();
			else pvariable.setValeur(WDNull.getInstance());
		} else {
			WDAbstractInstance oInst = pvariable.checkType(WDAbstractInstance.class);
			if( oInst!=null && false==oInst.isAllloue() )
				oInst.allocate();
			Persistable persistable = pvariable.checkType(Persistable.class);
			if( persistable!=null ) {
				// A Persistable can only be filled from a JSON array or object; a scalar such as
				// 42 for a class instance is rejected with an error.
				if( pvalue instanceof JSONArray || pvalue instanceof JSONObject ) {
					stack.addFirst(pvalue);
					persistable.deserialize(this);
					// Popping restores the parent as the head before the caller reads its next
					// field.
					stack.removeFirst();
					return;
				}
				throw new SerialException(LocalizedResources.getFormattedText(MESSAGES[0]));
			} else pvariable.setJSONValue(pvalue.toString());
		}
	}

	@Override
	public final void readField(String pfieldName, WDObjet pvariable) throws SerialException {
		try {
			JSONObject oobject = currentObject();
			// An exact key match wins; if the key is absent, the first key that matches ignoring
			// case is used, so field "Name" reads key "name". With no match at all, the variable
			// is left as it was.
			if( oobject.has(pfieldName) )
				readValue(oobject.get(pfieldName), pvariable);
			else {
				// fall back to a case-insensitive match of the key
				final Iterator<String> oiterator = oobject.keys();
				while(oiterator.hasNext()) {
					String skey = oiterator.next();
					if( skey.equalsIgnoreCase(pfieldName) ) {
						readValue(oobject.get(skey), pvariable);
						break;
					}
				}
			}
		} catch (JSONException e) {
			throw new SerialException(LocalizedResources.getFormattedText(MESSAGES[0], e.getMessage()));
		}
	}

	@Override
	public final void readIndex(int pindex, WDObjet pvariable) throws SerialException {
		try {
			// get throws JSONException for an index outside 0 to length()-1, which becomes a
			// SerialException.
			readValue(currentArray().get(pindex), pvariable);
		} catch (JSONException e) {
			throw new SerialException(LocalizedResources.getFormattedText(MESSAGES[0], e.getMessage()));
		}
	}

	@Override
	public final int length() throws SerialException {
		// Throws rather than returning 0 when the head is not an array.
		return currentArray().length();
	}

	@Override
	public int getInt(String pfield) throws SerialException {
		try {
			// getInt converts the field with org.json rules and fails if it is missing or not
			// numeric.
			return currentObject().getInt(pfield);
		} catch (JSONException e) {
			throw new SerialException(LocalizedResources.getFormattedText(MESSAGES[0], e.getMessage()));
		}
	}

	@Override
	public Iterator<String> keys() throws SerialException {
		JSONObject ocurrent = this.currentObject();
		if( ocurrent!=null )
			return ocurrent.keys();
		return null;
	}

	@Override
	public void deserializeInto( final WDObjet pdata, final Persistable ptarget ) throws SerialException {
		try {
			JSONTokener oparser = new JSONTokener(JsonHelper.getJsonText(pdata));
			// The parsed top value becomes the head that the target's deserialize reads first.
			stack.addFirst(oparser.nextValue());
			ptarget.deserialize(this);
		} catch (JSONException e) {
			// Parse errors keep the parser message as the exception's second text.
			throw new SerialException(LocalizedResources.getFormattedText(MESSAGES[0]), e.getMessage());
		}
	}

	// decodes a string with a key that rotates over five values
	private static String xorDecrypt( final char[] xorChars ) {
		final int length = xorChars.length;
		for( int i=0; length>i; ++i ) {
			final char c = xorChars[i];
			final int modulo = i % 5;
			switch( modulo ) {
				// Each writer class uses its own key set; these five keys differ from the ones in
				// SerialFormats and JsonWriter.
				case 0: xorChars[i] = (char)(c ^ 0x4c); break;
				case 1: xorChars[i] = (char)(c ^ 0x64); break;
				case 2: xorChars[i] = (char)(c ^ 0x3f); break;
				case 3: xorChars[i] = (char)(c ^ 0x63); break;
				default: xorChars[i] = (char)(c ^ 0x45); break;
			}
		}
		return new String(xorChars).intern();
	}

	private static char[] toXorChars( final String srcString ) {
		char[] result = srcString.toCharArray();
		if( result.length==1 )
			result[0] ^= 0x45;
		return result;
	}
}
