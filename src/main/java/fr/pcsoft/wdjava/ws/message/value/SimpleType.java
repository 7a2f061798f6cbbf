/*
 * Maps a type name onto a simple type tagged with an ElementKind and produces the matching runtime
 * value for it. fromTypeName resolves the name through ElementKind and returns one of the shared
 * per-kind instances, falling back to the string instance for any kind it does not list. Binary
 * kinds get a fresh instance on each call. toRuntime turns the held kind into a SoapValue, while
 * getKey builds the qualified key from the first table string and the kind's text.
 */
package fr.pcsoft.wdjava.ws.message.value;

import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.ws.soap.TypedValue;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

public class SimpleType implements Target2
{
	private static final String[]	stringTable	= { decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")) };

	private static final SimpleType	STRING_TYPE		= new SimpleType(ElementKind.STRING);
	private static final SimpleType	INTEGER_TYPE	= new SimpleType(ElementKind.INTEGER);
	private static final SimpleType	DATE_TIME_TYPE	= new SimpleType(ElementKind.DATE_TIME);
	private static final SimpleType	DATE_TYPE	    = new SimpleType(ElementKind.DATE);
	private static final SimpleType	TIME_TYPE	    = new SimpleType(ElementKind.TIME);
	private static final SimpleType	LONG_TYPE	    = new SimpleType(ElementKind.LONG);
	private static final SimpleType	BOOLEAN_TYPE	= new SimpleType(ElementKind.BOOLEAN);
	private static final SimpleType	DOUBLE_TYPE	    = new SimpleType(ElementKind.DOUBLE);

	/**
	 * Compares the local name, ignoring case, with three entries of the string table; a null name
	 * or local name throws.
	 */
	public static final boolean isKnownTypeName(XmlQualifiedName typeName)
	{
		String name = typeName.getLocalName();
		return (name.equalsIgnoreCase(stringTable[0]) || name.equalsIgnoreCase(stringTable[2]) || name.equalsIgnoreCase(stringTable[1]));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public XmlQualifiedName getKey()
	{
		return new XmlQualifiedName(stringTable[0], type.toString());
	}

	public static final SimpleType fromTypeName(String typeName)
	{
		ElementKind type = ElementKind.getTypeFromString(typeName);
		// DOUBLE and FLOAT map to one shared instance, so isSameAs treats a float name and a
		// double name as the same type.
		switch (type)
		{
			case INTEGER:
				return INTEGER_TYPE;

			case DOUBLE:
			case FLOAT:
				return DOUBLE_TYPE;

			case DATE_TIME:
				return DATE_TIME_TYPE;

			case DATE:
				return DATE_TYPE;

			case TIME:
				return TIME_TYPE;

			case LONG:
				return LONG_TYPE;

			case BOOLEAN:
				return BOOLEAN_TYPE;

			case BINARY:
			case HEX_BINARY:
			case BASE64_BINARY:
				// Binary kinds are not cached, but isSameAs compares by kind, so two such
				// instances of one kind still count as the same.
				return new SimpleType(type);

			default:
				return STRING_TYPE;
		}
	}

	private ElementKind			type		= ElementKind.STRING;

	private SimpleType(ElementKind type)
	{
		this.type = type;
	}

	@Override
	public String getName()
	{
		return getKey().getNamespaceUri();
	}

	@Override
	public boolean isSameAs(Target2 other)
	{
		return (other instanceof SimpleType) && type == ((SimpleType) other).type;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public SoapValue toRuntime()
	{
		return TypedValue.createFor(type);
	}

	public void clear()
	{
		type = null;
	}

	private static String decodeChars(char[] values)
	{
		// Boucle de déchiffrage
		for (int len = values.length, t = 0; len > t; t++)
		{
			// Each character is XORed in place with a key chosen by its position modulo 5, so the
			// key pattern repeats every five characters.
			values[t] = (char) (values[t] ^ ((t % 5) != 0 ? (((t % 5) != 1 ? (((t % 5) != 2 ? (((t % 5) != 3 ? 43 : 64)) : 111)) : 35)) : 125));
		}
		return new String(values).intern();
	}

	/**
	 * Convertit une chaine imutable en un tableau de caractères permettant le déchiffrage des chaines.
	 */
	private static char[] stringToChars(String txt)
	{
		char[] values = txt.toCharArray();
		if (values.length == 1)
		{
			values[0] = (char) (values[0] ^ 43);
		}
		return values;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEmpty()
	{
		return false;
	}

	@Override
	public boolean isBound()
	{
		return true;
	}
}
