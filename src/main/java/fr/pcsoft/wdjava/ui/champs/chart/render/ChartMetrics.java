package fr.pcsoft.wdjava.ui.champs.chart.render;

/**
 * Espacements de la mise en page des graphes, en pixels.
 */
public interface ChartMetrics {

	/** Marge autour du graphe. */
	int CHART_MARGIN = 4;
	/** Marge intérieure des bulles d'aide et interligne de leur texte. */
	int TOOLTIP_PADDING = 4;
	/** Écart entre le titre et le graphe. */
	int TITLE_SPACING = 6;
	/** Écart entre les éléments de la légende. */
	int LEGEND_SPACING = 4;
	/** Marge autour du cadre de la légende. */
	int LEGEND_MARGIN = 2;
	/** Largeur du symbole d'une série dans la légende. */
	int LEGEND_SYMBOL_WIDTH = 12;
	/** Écart entre le titre d'un axe et ses libellés. */
	int labelPadding = 4;
	/** Écart entre un axe (ou le bord d'un secteur) et ses libellés. */
	int LABEL_SPACING = 6;
	/** Marge de chaque côté d'un libellé d'axe. */
	int labelMargin = 4;
}
