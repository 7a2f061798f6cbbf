package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Internal use class. It should not be used directly by a WLanguage developer.
 */
class PropertyOrdinalMap {
	static final int[] propertyOrdinals = new int[EWDPropriete.values().length];

	static {
		try {
			propertyOrdinals[EWDPropriete.PROP_DELAI.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_TYPE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
