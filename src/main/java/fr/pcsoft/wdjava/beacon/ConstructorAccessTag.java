package fr.pcsoft.wdjava.beacon;

/**
 * Marque des constructeurs réservés à WDBeaconManager.
 */
final class ConstructorAccessTag {
}
