/*
 * Maps EWDPropriete constants, by ordinal, to the case numbers 1 to 5; every other property stays
 * 0. Each assignment catches NoSuchFieldError on its own, so a missing constant leaves only that
 * slot unset.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyIndexMap {
	static final int[] propertyIndex;
	static {
		propertyIndex = new int[EWDPropriete.values().length];
		try { propertyIndex[EWDPropriete.PROP_NOM.ordinal()] = 1; } catch (java.lang.NoSuchFieldError e) {}
		try { propertyIndex[EWDPropriete.PROP_ID.ordinal()] = 2; } catch (java.lang.NoSuchFieldError e) {}
		try { propertyIndex[EWDPropriete.PROP_COULEUR.ordinal()] = 3; } catch (java.lang.NoSuchFieldError e) {}
		try { propertyIndex[EWDPropriete.PROP_NOMCOMPTE.ordinal()] = 4; } catch (java.lang.NoSuchFieldError e) {}
		try { propertyIndex[EWDPropriete.PROP_TYPECOMPTE.ordinal()] = 5; } catch (java.lang.NoSuchFieldError e) {}
	}
}
