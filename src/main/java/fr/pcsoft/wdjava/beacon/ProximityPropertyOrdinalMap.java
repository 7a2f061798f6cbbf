/*
 * Maps each EWDPropriete ordinal to a case number for detection properties: UUID 1, major 2, minor
 * 3, distance 4, proximity 5, and any other property 0. Each assignment catches NoSuchFieldError,
 * so a missing constant leaves its slot at 0 instead of failing class initialization.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.EWDPropriete;

class ProximityPropertyOrdinalMap {
    static final int[] ordinalMap = new int[EWDPropriete.values().length];

    static {
        try {
            ordinalMap[EWDPropriete.PROP_UUID.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_MAJOR.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_MINOR.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_DISTANCE.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_PROXIMITE.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
    }
}
