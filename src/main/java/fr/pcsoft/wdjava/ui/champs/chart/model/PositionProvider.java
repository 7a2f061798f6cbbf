/*
 * Base class that fills one buffer with the packed drawing positions of a series' values;
 * subclasses compute each position from the index and the serie field.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * Positions dessinées des valeurs d'une série (x dans les 32 bits hauts, y dans les 32 bits bas).
 */
public abstract class PositionProvider {

	/** Numéro de la série dont les positions sont calculées. */
	protected int serie;

	/**
	 * One reused buffer: each getPositions call overwrites it and returns the same array.
	 */
	private final long[] positions;

	protected PositionProvider(int valueCount) {
		positions = new long[valueCount];
	}

	protected abstract long computePosition(int index);

	/** Les positions de toutes les valeurs pour la série de ce numéro. */
	public long[] getPositions(int serie) {
		// Set before the loop so that computePosition sees the requested series.
		this.serie = serie;
		for (int i = 0; i < positions.length; i++) {
			positions[i] = computePosition(i);
		}
		return positions;
	}
}
