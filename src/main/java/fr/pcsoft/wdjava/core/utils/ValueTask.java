/*
 * Computation started by run, whose value or thrown error getResult gives back afterwards.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Calcul exécuté par run, dont le résultat est lu ensuite.
 */
public interface ValueTask<T> {

	void run();

	/** Résultat du calcul ; l'erreur qu'il a levée. */
	T getResult() throws Exception;
}
