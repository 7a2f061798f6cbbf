/*
 * One chart axis as computed by ChartModel, which writes the package-private range, step, abscissa
 * and date fields directly. Orientation and primary or secondary role derive from the fixed
 * AxisType. When abscissas exist, the first shown index is read back through the owning chart.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.champs.chart.render.DateKind;

/**
 * Axe d'un graphe : son étendue de valeurs (calculée par ChartModel.compute), son pas de graduation, ses abscisses
 * (dates ou nombres) s'il en a, son titre et sa présentation.
 */
public class AxisModel {

	private final ChartModel chart;
	private final AxisType type;
	private final AxisOptions options = new AxisOptions();
	/**
	 * These defaults give a range of 0 to 1 with a step of 1 until ChartModel.compute replaces
	 * them.
	 */
	double minValue = 0;
	double maxValue = 1;
	double step = 1;
	/**
	 * Filled only on the X axis, by ChartModel.setAxisValues, together with dateKind.
	 */
	AxisValues categories = null;
	DateKind dateKind = null;
	String label = null;
	boolean visible = true;

	AxisModel(ChartModel chart, AxisType type) {
		this.chart = chart;
		this.type = type;
	}

	public AxisType getType() {
		return type;
	}

	public AxisOrientation getOrientation() {
		return type == AxisType.X || type == AxisType.X2 ? AxisOrientation.HORIZONTAL : AxisOrientation.VERTICAL;
	}

	/** Vrai pour un axe secondaire (X2 en haut, Y2 à droite). */
	public boolean isAlternate() {
		return type == AxisType.X2 || type == AxisType.Y2;
	}

	/** Les abscisses des points, null si les points sont rangés par indice. */
	public AxisValues getCategories() {
		return categories;
	}

	/** Valeur au début de l'axe (à gauche, en bas). */
	public double getOriginValue() {
		return minValue;
	}

	public double getMinValue() {
		return minValue;
	}

	public double getMaxValue() {
		return maxValue;
	}

	/** Écart de valeur entre deux graduations. */
	public double getStep() {
		return step;
	}

	/** Nature des abscisses datées, null pour des nombres. */
	public DateKind getDateKind() {
		return dateKind;
	}

	public ChartModel getChart() {
		return chart;
	}

	/** Indice de la première abscisse affichée (le graphe ne défile pas : celle du début de l'axe). */
	public int getFirstIndex() {
		// With abscissas, minValue is an abscissa value, so the chart maps it back to an index;
		// without them it already is an index, so minValue 2.0 gives 2.
		return categories != null ? chart.indexOfCategory((long) Math.floor(minValue)) : (int) Math.floor(minValue);
	}

	public int getScrollPosition() {
		return getFirstIndex();
	}

	public AxisOptions getOptions() {
		return options;
	}
}
