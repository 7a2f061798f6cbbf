package fr.pcsoft.wdjava.core.allocation;

/**
 * Fabrique des objets d'un type du langage.
 */
public interface ObjectFactory<T> {

	T create();
}
