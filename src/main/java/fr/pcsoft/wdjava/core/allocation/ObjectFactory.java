/*
 * Creates a class's objects, either new through create or by native handle; createFromHandle
 * throws unless overridden.
 */
package fr.pcsoft.wdjava.core.allocation;

/**
 * Crée les objets d'une classe : un objet neuf, ou celui qui désigne l'objet de la bibliothèque native d'identifiant
 * donné.
 */
public interface ObjectFactory<T> {

	T create();

	/** Les classes sans objet natif (beacons, ...) n'en créent pas depuis un identifiant. */
	default T createFromHandle(long handle) {
		throw new UnsupportedOperationException();
	}
}
