package fr.pcsoft.wdjava.core;

/**
 * Reçoit une valeur rendue en plus du résultat d'une méthode.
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
