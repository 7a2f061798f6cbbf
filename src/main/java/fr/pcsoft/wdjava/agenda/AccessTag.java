/*
 * A marker type for an argument that only this package can name, and since no instance can ever
 * exist, callers pass null.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Marque des constructeurs réservés aux classes du paquetage (l'argument passé est null).
 */
final class AccessTag {
	private AccessTag() {
	}
}
