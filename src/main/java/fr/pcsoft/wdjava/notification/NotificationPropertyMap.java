/*
 * Maps the constants PROP_IDENTIFIANT through PROP_VISIBLESURECRANVERROUILLAGE to the codes 1 to
 * 10, in an array indexed by each constant's ordinal, leaving every other slot at 0. The array is
 * sized from EWDPropriete.values(), so any constant's ordinal is a valid index. Each store is
 * wrapped on its own, so a constant missing at run time (NoSuchFieldError) leaves only its own
 * slot at 0 instead of aborting the class's initialisation.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.EWDPropriete;

class NotificationPropertyMap {
    static final int[] ordinalMap;

    static {
        int[] map = new int[EWDPropriete.values().length];
        // The field is assigned before the entries are written; the later stores go through it and
        // fill the same array.
        ordinalMap = map;
        try {
            map[EWDPropriete.PROP_IDENTIFIANT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_NOM.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_DESCRIPTION.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_SON.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_PRIORITE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_COULEURLED.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_VIBRATION.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_AFFICHAGELED.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_BADGEACTIF.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_VISIBLESURECRANVERROUILLAGE.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
