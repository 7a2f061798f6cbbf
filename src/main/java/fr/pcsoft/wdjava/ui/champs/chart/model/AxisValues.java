/*
 * Wraps the abscissa array as passed, with no copy or sort, so callers must supply increasing
 * values; getValue throws on an index outside the array.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * Valeurs des abscisses des points (dates en millisecondes, ou nombres), croissantes.
 */
public class AxisValues {

	private final long[] valeurs;

	public AxisValues(long... valeurs) {
		this.valeurs = valeurs;
	}

	public long getValue(int index) {
		return valeurs[index];
	}

	public int size() {
		return valeurs.length;
	}
}
