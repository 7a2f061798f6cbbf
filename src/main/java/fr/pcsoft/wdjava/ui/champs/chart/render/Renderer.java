/*
 * Interface for a renderer that draws all series of one chart type in a Cartesian chart: configure
 * prepares it once the axes are known, then draw paints each series.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.champs.chart.ChartRenderer;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSettings;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;

/**
 * Dessin des séries d'un type dans un graphe cartésien.
 */
public interface Renderer extends ChartRenderer {

	/** Prise en compte du paramétrage, une fois les axes calculés, avant le dessin. */
	void configure(ChartSettings chart);

	/**
	 * Called for each series of this renderer's type, after configure has run with the same
	 * settings.
	 */
	void draw(Canvas canvas, WDChartSeries serie, ChartSettings chart);
}
