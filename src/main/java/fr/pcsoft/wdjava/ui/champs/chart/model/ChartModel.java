/*
 * Holds a chart's series, point labels, abscissas, axes and settings, and turns the values into
 * axis ranges. Adding a series or setting abscissas clears the computed flag. compute then adds a
 * Y2 axis if a series needs one and sizes the X axis from the point count or the abscissas. It
 * sizes each Y axis from its own series, with stacked bars summed, and rounds the range to a step
 * from pas.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.render.DateKind;
import fr.pcsoft.wdjava.ui.color.Color;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Données d'un graphe : ses séries, les libellés et abscisses de ses points, ses axes et son paramétrage. compute()
 * calcule l'étendue et le pas de chaque axe d'après les valeurs.
 */
public class ChartModel {

	private final ChartSettings settings;
	private final ArrayList<WDChartSeries> series = new ArrayList<WDChartSeries>();
	private final ArrayList<AxisModel> axes = new ArrayList<AxisModel>();
	private String[] categoryLabels = new String[0];
	private AxisValues axisValues = null;
	/**
	 * False after addSeries or setAxisValues, and true once compute has run.
	 */
	private boolean computed = false;
	private boolean animationFinished = false;

	public ChartModel(ChartSettings settings) {
		this.settings = settings;
		axes.add(new AxisModel(this, AxisType.X));
		axes.add(new AxisModel(this, AxisType.Y));
	}

	public ChartSettings getSettings() {
		return settings;
	}

	public void addSeries(WDChartSeries serie) {
		series.add(serie);
		computed = false;
	}

	/** La série d'indice index ; bCreate : une série absente est créée (courbe noire sans valeur), sinon null. */
	public WDChartSeries getSeries(int index, boolean bCreate) {
		// Pads with default series until the index exists; each one goes through addSeries, so
		// computed is cleared.
		while (bCreate && index >= series.size()) {
			addSeries(new WDChartSeries(null, ChartType.LINE, Color.getDefault()));
		}
		return index < series.size() ? series.get(index) : null;
	}

	/** La série de rang index parmi celles du type donné. */
	public WDChartSeries getSeries(int index, ChartType type) {
		for (WDChartSeries serie : series) {
			// The post-decrement counts down only on series of the matching type; with types LINE,
			// BAR, LINE and index 1, the BAR is skipped and the second LINE is returned.
			if (serie.getChartType() == type && index-- == 0) {
				return serie;
			}
		}
		return null;
	}

	/** Numéro de la série dans le graphe, -1 si elle n'y est pas. */
	public int indexOfSeries(WDChartSeries serie) {
		return series.indexOf(serie);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public int getSeriesCountOfType(ChartType type) {
		int nb = 0;
		for (WDChartSeries serie : series) {
			if (serie.getChartType() == type) {
				nb++;
			}
		}
		return nb;
	}

	/** Nombre de points : celui de la plus longue série. */
	public int getItemCount() {
		int nb = 0;
		for (WDChartSeries serie : series) {
			nb = Math.max(nb, serie.getNbValues());
		}
		return nb;
	}

	public void setCategoryLabels(String... labels) {
		categoryLabels = labels;
	}

	/** Libellé du point d'indice index, son numéro (à partir de 1) s'il n'en a pas. */
	public String getCategoryLabel(int index) {
		// Labels beyond the array fall back to the one-based number, so index 4 with three labels
		// gives 5.
		return index < categoryLabels.length ? categoryLabels[index] : String.valueOf(index + 1);
	}

	/** Abscisses des points (dates en millisecondes si kind n'est pas null), croissantes. */
	public void setAxisValues(DateKind kind, long... values) {
		final AxisModel x = getAxis(AxisType.X);
		x.dateKind = kind;
		axisValues = x.categories = new AxisValues(values);
		computed = false;
	}

	public AxisValues getAxisValues() {
		return axisValues;
	}

	/** Indice de la première abscisse égale ou supérieure à la valeur. */
	public int indexOfCategory(long value) {
		if (axisValues == null) {
			return (int) value;
		}
		int i = 0;
		// Stops at the last index, so a value past every abscissa still gives a valid index; with
		// values 10, 20 and 30, both 25 and 40 give 2, and 5 gives 0.
		while (i < axisValues.size() - 1 && axisValues.getValue(i) < value) {
			i++;
		}
		return i;
	}

	public int getAxisCount() {
		return axes.size();
	}

	public Iterator<AxisModel> getAxes() {
		return axes.iterator();
	}

	public AxisModel getAxis(AxisType type) {
		for (AxisModel axe : axes) {
			if (axe.getType() == type) {
				return axe;
			}
		}
		return null;
	}

	public boolean isComputed() {
		return computed;
	}

	/**
	 * Étendue des axes : X de 0 au nombre de points (chaque point au milieu de sa graduation) ou des première à dernière
	 * abscisses ; Y et Y2 des valeurs de leurs séries (les barres empilées cumulées), zéro compris, arrondies au pas.
	 */
	public void compute() {
		if (getAxis(AxisType.Y2) == null) {
			for (WDChartSeries serie : series) {
				if (serie.isOnSecondaryAxis()) {
					axes.add(new AxisModel(this, AxisType.Y2));
					break;
				}
			}
		}
		final int nb = getItemCount();
		for (AxisModel axe : axes) {
			if (axe.getType() == AxisType.X) {
				final boolean abscisses = axisValues != null && axisValues.size() > 0;
				axe.minValue = abscisses ? axisValues.getValue(0) : 0;
				// Example: abscissas 100 to 500 give a range of 100 to 500 with step 100; no
				// abscissas and 4 points give 0 to 4 with step 1.
				axe.maxValue = abscisses ? Math.max(axisValues.getValue(axisValues.size() - 1), axe.minValue + 1) : Math.max(nb, 1);
				axe.step = abscisses ? pas(axe.maxValue - axe.minValue) : 1;
				continue;
			}
			final boolean secondaire = axe.getType() == AxisType.Y2;
			double min = 0;
			double max = 0;
			for (int i = 0; i < nb; i++) {
				double positif = 0;
				double negatif = 0;
				for (WDChartSeries serie : series) {
					// Each Y axis only counts series on its own side, and shorter series are
					// skipped past their end.
					if (serie.isOnSecondaryAxis() != secondaire || i >= serie.getNbValues()) {
						continue;
					}
					final double v = serie.getValueAt(i);
					if (serie.getChartType() == ChartType.STACKED_BAR) {
						if (v > 0) {
							positif += v;
						} else {
							negatif += v;
						}
					} else {
						min = Math.min(min, v);
						max = Math.max(max, v);
					}
				}
				// Stacked sums per index widen the range like single values, so stacked values 3,
				// -2 and 4 count as 7 and -2.
				min = Math.min(min, negatif);
				max = Math.max(max, positif);
			}
			final double pas = pas(max - min);
			axe.step = pas;
			// Bounds are snapped outward to whole steps, and the range spans at least one step;
			// values from 0 to 37 give step 10 and a range of 0 to 40.
			axe.minValue = Math.floor(min / pas) * pas;
			axe.maxValue = Math.max(Math.ceil(max / pas) * pas, axe.minValue + pas);
		}
		computed = true;
		animationFinished = false;
	}

	/** Pas « rond » (1, 2 ou 5 fois une puissance de 10) qui découpe l'étendue en 5 graduations au plus. */
	private static double pas(double etendue) {
		if (etendue <= 0) {
			return 1;
		}
		// For a range of 37, 37/5 is 7.4, so the power is 1 and the ratio is above 5, giving step
		// 10; a range of 12 gives ratio 2.4 and step 5.
		final double puissance = Math.pow(10, Math.floor(Math.log10(etendue / 5)));
		final double ratio = etendue / 5 / puissance;
		return puissance * (ratio <= 1 ? 1 : ratio <= 2 ? 2 : ratio <= 5 ? 5 : 10);
	}

	/** Fin de l'animation d'apparition : le graphe est dessiné en entier. */
	public void finishAnimation() {
		animationFinished = true;
	}

	public boolean isAnimationFinished() {
		return animationFinished;
	}
}
