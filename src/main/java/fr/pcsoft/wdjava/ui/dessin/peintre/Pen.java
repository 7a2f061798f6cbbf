/*
 * A drawing pen's dash, width, join, cap and alpha; the pen can be copied, reset and written into
 * the current drawing.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Stylo d'un dessin : épaisseur, pointillés, extrémités et jointures des traits.
 */
public interface Pen extends Cloneable {

	/** Ecrit le stylo dans le dessin en cours. */
	void writeStroke();

	Pen copy();

	DashStyle getDash();

	double getWidth();

	LineJoin getJoin();

	LineCap getCap();

	void reset();

	void setAlpha(int alpha);

	int getAlpha();
}
