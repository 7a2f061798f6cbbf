/*
 * Builds at class load an ordinal-indexed lookup array that maps three connection properties to
 * the positions 1 to 3 and leaves 0 for all others. A constant missing from the enum at run time
 * skips only its own entry.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

class WSConnectionPropertyIndexTable {
    static final int[] propertyIndex;

    static {
        propertyIndex = new int[EWDPropriete.values().length];

        try {
            //noinspection EnumOrdinalUsage
            propertyIndex[EWDPropriete.PROP_ADRESSE.ordinal()] = 1;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            //noinspection EnumOrdinalUsage
            propertyIndex[EWDPropriete.PROP_PORT.ordinal()] = 2;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            //noinspection EnumOrdinalUsage
            propertyIndex[EWDPropriete.PROP_IGNOREERREUR.ordinal()] = 3;
        } catch (java.lang.NoSuchFieldError ignored) {}
    }
}
