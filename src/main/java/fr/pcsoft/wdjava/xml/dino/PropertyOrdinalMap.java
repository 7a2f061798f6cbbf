/*
 * Gives selected EWDPropriete constants small case numbers through a table indexed by ordinal,
 * while every constant not assigned here keeps 0.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyOrdinalMap {
	/**
	 * Sized to the whole enum so any ordinal is a valid index, for example PROP_NOM's ordinal
	 * reads 1 and PROP_VIDE's reads 4.
	 */
	static final int[] propertyIndex = new int[EWDPropriete.values().length];
	static {
		// Each store has its own try, so a constant absent from the enum at run time leaves only
		// its slot at 0 and class loading still succeeds.
		try {
			propertyIndex[EWDPropriete.PROP_VALEUR.ordinal()] = 2;
		} catch (java.lang.NoSuchFieldError ignore) {}
		try {
			propertyIndex[EWDPropriete.PROP_VIDE.ordinal()] = 4;
		} catch (java.lang.NoSuchFieldError ignore) {}
		try {
			propertyIndex[EWDPropriete.PROP_NAMESPACE.ordinal()] = 3;
		} catch (java.lang.NoSuchFieldError ignore) {}
		try {
			propertyIndex[EWDPropriete.PROP_NOM.ordinal()] = 1;
		} catch (java.lang.NoSuchFieldError ignore) {}
	}
	
}
