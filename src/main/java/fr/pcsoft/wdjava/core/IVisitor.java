/*
 * Defines a callback that a traversal calls once for each element of type T.
 */
package fr.pcsoft.wdjava.core;

/**
 * Traitement appliqué à chaque élément d'un parcours (membres d'un objet, ...).
 */
public interface IVisitor<T> {

	void visit(T element);
}
