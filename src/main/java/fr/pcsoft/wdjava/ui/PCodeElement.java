/*
 * Runs one of the element's processes, picked by its number.
 */
package fr.pcsoft.wdjava.ui;

/**
 * Elément qui exécute ses traitements par leur numéro.
 */
public interface PCodeElement {

	void appelPCode(int traitement);
}
