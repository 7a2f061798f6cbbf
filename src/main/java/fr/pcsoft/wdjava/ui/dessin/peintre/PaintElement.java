/*
 * Part of a drawing that can return a duplicate of itself.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Elément d'un dessin, qui peut être dupliqué.
 */
public interface PaintElement extends Cloneable {

	PaintElement duplicate();
}
