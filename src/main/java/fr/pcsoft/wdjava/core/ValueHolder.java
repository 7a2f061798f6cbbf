/*
 * A mutable single-value box used as an output parameter; it holds null until set is called.
 */
package fr.pcsoft.wdjava.core;

/**
 * Paramètre de sortie : la méthode appelée y dépose une valeur que l'appelant lit ensuite.
 */
public class ValueHolder<T> {

	private T valeur;

	public T get() {
		return valeur;
	}

	public void set(T valeur) {
		this.valeur = valeur;
	}
}
