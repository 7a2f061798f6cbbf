/*
 * Builds, once at class load, a lookup array indexed by property ordinal that maps five addressing
 * properties to the positions 1 to 5, while every other ordinal keeps the default 0.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

class WSAddressingPropertyIndexTable {
    static final int[] propertyIndex;

    static {
        // Sized to the whole enum, so any ordinal is a valid index.
        propertyIndex = new int[EWDPropriete.values().length];

        // Each mapping sits in its own try. If a constant is absent from the enum at run time,
        // NoSuchFieldError skips only that entry.
        try {
            //noinspection EnumOrdinalUsage
            propertyIndex[EWDPropriete.PROP_OPTION.ordinal()] = 1;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            //noinspection EnumOrdinalUsage
            propertyIndex[EWDPropriete.PROP_REPLYTO.ordinal()] = 2;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            //noinspection EnumOrdinalUsage
            propertyIndex[EWDPropriete.PROP_TO.ordinal()] = 3;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            //noinspection EnumOrdinalUsage
            propertyIndex[EWDPropriete.PROP_FAULTTO.ordinal()] = 4;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            //noinspection EnumOrdinalUsage
            propertyIndex[EWDPropriete.PROP_MESSAGEID.ordinal()] = 5;
        } catch (java.lang.NoSuchFieldError ignored) {}
    }
}
