/*
 * Converts millimetres to PDF points: 25.4 mm gives 72, and 210 mm gives about 595.3.
 */
package fr.pcsoft.wdjava.print;

/**
 * Conversions d'unités de l'impression.
 */
public class UnitConverter {

	/** Millimètres vers points (1/72 de pouce). */
	public static double toPoints(double mm) {
		return mm * 72.0 / 25.4;
	}
}
