/*
 * Hit-testing contract for a drawn chart: implementers provide a rectangle test and a packed
 * series and index lookup, while the default methods unpack the index and lift a tooltip box above
 * the touched point.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSettings;
import fr.pcsoft.wdjava.ui.utils.Bounds;

/**
 * Recherche des points d'un graphe dessiné.
 */
public interface ChartRenderer {

	/** Vrai si le point d'indice index de la série serie est dessiné dans le rectangle. */
	boolean hitTest(Bounds rect, int index, int serie, ChartSettings chart);

	/** Indice du point dessiné sous (x, y), -1 s'il n'y en a pas. */
	default int findPointIndex(int x, int y) {
		// The cast keeps the low 32 bits, which hold the point index; a result of -1 in both
		// halves still gives -1.
		return (int) findNearestPointAt(x, y, true);
	}

	/** Indice du point le plus proche de (x, y), -1 s'il n'y en a pas. */
	default int findNearestPoint(int x, int y) {
		return (int) findNearestPointAt(x, y, false);
	}

	/**
	 * Le point sous (x, y) (exact) ou le plus proche de la verticale x : numéro de série dans les 32 bits hauts, indice
	 * du point dans les 32 bits bas ; -1 dans chacun s'il n'y en a pas.
	 */
	long findNearestPointAt(int x, int y, boolean exact);

	/** Place la bulle d'aide du point (son coin haut gauche est au point touché) : au-dessus, pour que le doigt ne la cache pas. */
	default boolean placeTooltip(Bounds bounds, int index, int serie, ChartSettings chart) {
		// Example: a box with top 200 and height 40 moves to top 160 and keeps its left edge.
		bounds.setPosition(bounds.getLeft(), bounds.getTop() - bounds.getHeight(), true);
		return true;
	}
}
