/*
 * Builds at class load an ordinal-indexed lookup array that maps eleven request properties, from
 * user and password through the HTTP settings to operations, to the positions 1 to 11. Any
 * property not listed reads as 0, so 0 tells an unmapped property apart from a mapped one.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

class WSPropertyIndexTableA {
    static final int[] propertyIndex;

    static {
        // One slot per enum constant, so indexing by any ordinal stays in bounds and unset slots
        // default to 0.
        propertyIndex = new int[EWDPropriete.values().length];

        // Each assignment is guarded on its own. If a constant is absent from the enum at run
        // time, NoSuchFieldError skips that one and the remaining ones are still filled.
        try {
            //noinspection EnumOrdinalUsage
            propertyIndex[EWDPropriete.PROP_UTILISATEUR.ordinal()] = 1;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            //noinspection EnumOrdinalUsage
            propertyIndex[EWDPropriete.PROP_MOTDEPASSE.ordinal()] = 2;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            //noinspection EnumOrdinalUsage
            propertyIndex[EWDPropriete.PROP_ADRESSE.ordinal()] = 3;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            //noinspection EnumOrdinalUsage
            propertyIndex[EWDPropriete.PROP_IGNOREERREUR.ordinal()] = 4;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            //noinspection EnumOrdinalUsage
            propertyIndex[EWDPropriete.PROP_PORT.ordinal()] = 5;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            //noinspection EnumOrdinalUsage
            propertyIndex[EWDPropriete.PROP_METHODEHTTP.ordinal()] = 6;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            //noinspection EnumOrdinalUsage
            propertyIndex[EWDPropriete.PROP_AUTHENTIFICATION.ordinal()] = 7;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            //noinspection EnumOrdinalUsage
            propertyIndex[EWDPropriete.PROP_WSADDRESSING.ordinal()] = 8;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            //noinspection EnumOrdinalUsage
            propertyIndex[EWDPropriete.PROP_WSSECURITY.ordinal()] = 9;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            //noinspection EnumOrdinalUsage
            propertyIndex[EWDPropriete.PROP_VERSIONHTTP.ordinal()] = 10;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            //noinspection EnumOrdinalUsage
            propertyIndex[EWDPropriete.PROP_OPERATIONS.ordinal()] = 11;
        } catch (java.lang.NoSuchFieldError ignored) {}
    }
}
