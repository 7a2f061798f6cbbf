/*
 * Binding expression built as a path whose elements are read by index.
 */
package fr.pcsoft.wdjava.core.binding;

/**
 * Expression de liaison faite d'un chemin : une variable, puis ses membres.
 */
public interface BindingPath extends BindingExpression {

	BindingPathElement getElement(int indice);
}
