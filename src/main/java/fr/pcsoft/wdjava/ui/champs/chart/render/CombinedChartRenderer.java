/*
 * Adds only a constructor that hands the chart model to CartesianChartPlot, which supplies all
 * layout and drawing.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;

/**
 * Graphe combiné courbes et barres : un graphe cartésien dont chaque série est dessinée selon son propre type.
 */
public class CombinedChartRenderer extends CartesianChartPlot {

	public CombinedChartRenderer(ChartModel model) {
		super(model);
	}
}
