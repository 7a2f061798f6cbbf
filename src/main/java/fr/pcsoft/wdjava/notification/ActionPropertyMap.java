/*
 * Maps some EWDPropriete constants to the codes 1 to 5, in an array indexed by each constant's
 * ordinal; every other constant reads as 0. Each store sits in its own try, so a constant absent
 * at run time (NoSuchFieldError) leaves only its own slot at 0.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.EWDPropriete;

class ActionPropertyMap {
    static final int[] ordinalMap;

    static {
        int[] map = new int[EWDPropriete.values().length];
        ordinalMap = map;
        try {
            map[EWDPropriete.PROP_LIBELLEACTION.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_ICONE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_ACTIONCLIC.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_CHOIXREPONSE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_LIBELLEQUESTION.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
