/*
 * Indexed drawing tool that can be applied, released, given a value and checked for transparency.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Outil de dessin repéré par un indice, appliqué au dessin en cours.
 */
public interface PaintTool extends PaintElement {

	int getIndex();

	void apply();

	void release();

	void setValue(int valeur);

	int getAlpha();

	boolean isTransparent();
}
