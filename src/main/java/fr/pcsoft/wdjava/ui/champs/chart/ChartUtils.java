/*
 * Stateless helpers used by chart drawing: text line height, value formatting and linear
 * interpolation.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import android.graphics.Paint;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.ui.masque.DisplayMask;

/**
 * Mesures et mises en forme communes des graphes.
 */
public class ChartUtils {

	/** Hauteur d'une ligne de texte du pinceau, en pixels. */
	public static int getFontHeight(Paint paint) {
		final Paint.FontMetricsInt mesures = paint.getFontMetricsInt();
		// Android reports ascent as negative, so the difference is the full line height; ascent
		// -12 and descent 4 give 16.
		return mesures.descent - mesures.ascent;
	}

	/** Texte d'une valeur : selon le masque s'il y en a un, sinon avec au plus 6 (arrondi) ou 15 décimales. */
	public static String formatValue(double value, DisplayMask mask, boolean rounded) {
		if (mask != null) {
			return mask.format(value);
		}
		return NumberParser.formatDouble(value, rounded ? 6 : 15);
	}

	/** La valeur à ratio (0 à 1) entre v1 et v2. */
	public static double interpolate(long v1, long v2, float ratio) {
		// The difference is taken in long and then scaled as a double; v1 10, v2 20 and ratio 0.25
		// give 12.5.
		return v1 + (v2 - v1) * (double) ratio;
	}
}
