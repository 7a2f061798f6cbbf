/*
 * Checked exception that carries the rejected index and also uses it as its message text.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Indice hors d'une liste.
 */
public class WDIndexException extends Exception {

	private final int index;

	public WDIndexException(int index) {
		super(String.valueOf(index));
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
