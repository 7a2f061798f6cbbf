/*
 * Base SoapValue that stores a text form of the value and implements the text accessors shared by
 * subclasses. Copying uses Object.clone. Assignment hands the other value's raw object to matches,
 * which each subclass defines.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.debug.Debug;

public abstract class AbstractSoapValue
		implements
			SoapValue {

	private static final String	messages	= decodeString(decodeChars(""));

	/**
	 * Le texte textuelle de la valeur
	 */
	protected String			text		= "";

	@Override
	/**
	 * {@inheritDoc}
	 */
	public void clear() {
		// Clearing leaves text null rather than the empty string it starts with, so getText can
		// return null afterwards.
		text = null;
	}

	@Override
	/**
	 * {@inheritDoc}
	 */
	public final String getText() {
		return text;
	}

	@Override
	/**
	 * {@inheritDoc}
	 */
	public final void setText(
			String _text) {
		text = _text;
	}

	@Override
	/**
	 * {@inheritDoc}
	 */
	public SoapValue duplicate() {
		try {
			// If the concrete class does not support cloning, the error is logged and null is
			// returned, so callers must handle a null copy.
			return (SoapValue) clone();
		} catch (CloneNotSupportedException e) {
			Debug.logError(messages,e);
			return null;
		}
	}

	@Override
	/**
	 * {@inheritDoc}
	 */
	public void assign(
			SoapValue _value) {
		matches(_value.getRaw());
	}

	/**
	 * Changes the given array in place, XORing each character with one of five keys chosen by its
	 * index modulo 5, and returns the interned result.
	 */
	static private String decodeString(final char[] _data) {
		final int __len = _data.length;
		final char[] __datar = _data;
		for (int i = 0; __len > i; i++) {
			switch (i % 5) {
				case 0 :
					__datar[i] ^= 90;
					break;
				case 1 :
					__datar[i] ^= 75;
					break;
				case 2 :
					__datar[i] ^= 56;
					break;
				case 3 :
					__datar[i] ^= 61;
					break;
				default :
					__datar[i] ^= 120;
					break;
			}
		}
		return new String(_data).intern();
	}

	static private char[] decodeChars(final String _string) {
		final char[] buffer = _string.toCharArray();
		if (buffer.length == 1)
			buffer[0] ^= 120;
		return buffer;
	}

}
