/*
 * One chart series: a fixed label, type, colour and value array, plus per-series display settings
 * and optional per-point fill, border and tooltip overrides. The per-point arrays stay null until
 * setPoint is first called. After that, the getters return the point's entry, where null means the
 * point follows the series or the chart.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.render.PointStyle;
import fr.pcsoft.wdjava.ui.color.Color;

/**
 * Série d'un graphe : ses valeurs, son type de dessin, sa couleur, son axe (principal ou secondaire), et ce que ses
 * points peuvent avoir en propre (couleurs, bulle d'aide).
 */
public class WDChartSeries {

	private final String label;
	private final ChartType type;
	private final Color color;
	private final double[] values;
	private boolean secondaryAxis = false;
	private int alpha = 255;
	private int lineThickness = 2;
	private int pointSize = 0;
	private PointStyle pointStyle;
	private Color[] fillColors = null;
	private Color[] borderColors = null;
	private String[] tooltips = null;

	public WDChartSeries(String label, ChartType type, Color color, double... values) {
		this.label = label;
		this.type = type;
		this.color = color;
		// The array is kept as passed, so its length fixes the point count and the size of the
		// per-point arrays.
		this.values = values;
		// Only line series get circle markers by default; other types draw no point symbol.
		pointStyle = type == ChartType.LINE ? PointStyle.CIRCLE : PointStyle.NONE;
	}

	/** La valeur d'indice index ; 0 au-delà de la dernière. */
	public double getValueAt(int index) {
		// With values 4 and 7, index 5 gives 0; ChartModel.compute skips indices past a series'
		// end, so it does not rely on this value.
		return index < values.length ? values[index] : 0;
	}

	public int getNbValues() {
		return values.length;
	}

	public String getLabel() {
		return label;
	}

	public ChartType getChartType() {
		return type;
	}

	public Color getColor() {
		return color;
	}

	public int getAlpha() {
		return alpha;
	}

	public int getLineThickness() {
		return lineThickness;
	}

	public boolean isOnSecondaryAxis() {
		return secondaryAxis;
	}

	/** Rayon du symbole des points : celui de la série, sinon celui du graphe. */
	public int getPointSize(int point, int defaultSize) {
		// Zero, the default, means the series has no size of its own, so pointSize 0 with
		// defaultSize 6 gives 6.
		return pointSize > 0 ? pointSize : defaultSize;
	}

	public PointStyle getPointStyle(int point) {
		return pointStyle;
	}

	/** Couleur de remplissage propre au point, null s'il prend celle de la série. */
	public Color getPointFillColor(int point) {
		return fillColors != null ? fillColors[point] : null;
	}

	/** Couleur de bordure propre au point, null pour le contraste de sa couleur de remplissage. */
	public Color getPointBorderColor(int point) {
		return borderColors != null ? borderColors[point] : null;
	}

	/** Bulle d'aide propre au point, null pour celle du graphe. */
	public String getPointTooltipText(int point) {
		return tooltips != null ? tooltips[point] : null;
	}

	/** Ce que le point a en propre : couleurs de remplissage et de bordure, bulle d'aide (null : celles de la série). */
	public void setPoint(int point, Color fillColor, Color borderColor, String tooltip) {
		// The three arrays are created together on first use and sized to the value count, so
		// point must lie between 0 and the count minus one.
		if (fillColors == null) {
			fillColors = new Color[values.length];
			borderColors = new Color[values.length];
			tooltips = new String[values.length];
		}
		fillColors[point] = fillColor;
		borderColors[point] = borderColor;
		tooltips[point] = tooltip;
	}
}
