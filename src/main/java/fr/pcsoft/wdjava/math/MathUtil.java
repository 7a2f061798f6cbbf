/*
 * Rounds a value to a number of decimals or to the nearest multiple of a step, both by scaling
 * around Math.round.
 */
package fr.pcsoft.wdjava.math;

/**
 * Calculs numériques du framework.
 */
public class MathUtil {

	/** La valeur arrondie au nombre de décimales donné. */
	public static double round(double valeur, int decimales) {
		// Example: round(3.14159, 2) scales to 314.159, rounds to 314 and gives 3.14; negative
		// decimales also work, so round(1234, -2) gives 1200.
		final double facteur = Math.pow(10, decimales);
		return Math.round(valeur * facteur) / facteur;
	}

	/** Le multiple de pas le plus proche de la valeur. */
	public static double roundToMultiple(double valeur, double pas) {
		// Example: roundToMultiple(7, 5) gives 5, and roundToMultiple(7.5, 5) gives 10 because
		// Math.round rounds halves upward.
		return Math.round(valeur / pas) * pas;
	}
}
