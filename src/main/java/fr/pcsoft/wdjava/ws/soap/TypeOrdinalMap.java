/*
 * Maps each ElementKind ordinal to the case number used to build its SOAP value. Kinds not set
 * here, STRING and HEX_BINARY, stay 0 because Java zero-fills arrays.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.ws.message.value.ElementKind;

/**
 * Valeur SOAP de chaque type simple (voir {@link TypedValue#createFor}) : 0 pour une chaîne (hexBinary compris).
 */
class TypeOrdinalMap {
	/**
	 * Sized from values(), so a kind added later stays in range and defaults to 0.
	 */
	static final int[] typeOrdinals = new int[ElementKind.values().length];
	static {
		typeOrdinals[ElementKind.INTEGER.ordinal()] = 1;
		typeOrdinals[ElementKind.DOUBLE.ordinal()] = 2;
		typeOrdinals[ElementKind.FLOAT.ordinal()] = 3;
		typeOrdinals[ElementKind.DATE_TIME.ordinal()] = 4;
		typeOrdinals[ElementKind.DATE.ordinal()] = 5;
		typeOrdinals[ElementKind.TIME.ordinal()] = 6;
		typeOrdinals[ElementKind.LONG.ordinal()] = 7;
		typeOrdinals[ElementKind.BOOLEAN.ordinal()] = 8;
		typeOrdinals[ElementKind.BINARY.ordinal()] = 9;
		typeOrdinals[ElementKind.BASE64_BINARY.ordinal()] = 10;
		typeOrdinals[ElementKind.DURATION.ordinal()] = 11;
	}
}
