/*
 * Supplies an empty instance of a language type through newInstance.
 */
package fr.pcsoft.wdjava.core.allocation;

/**
 * Crée une instance vide d'un type du langage (le créateur de Parcel d'un objet l'est aussi).
 */
public interface InstanceFactory<T> {

	T newInstance();
}
