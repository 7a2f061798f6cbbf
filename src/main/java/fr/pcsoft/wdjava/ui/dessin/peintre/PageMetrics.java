/*
 * Size and four margins of a drawing page, as doubles.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Dimensions et marges d'une page de dessin.
 */
public interface PageMetrics {

	double getWidth();

	double getHeight();

	double getMarginTop();

	double getMarginLeft();

	double getMarginRight();

	double getMarginBottom();
}
