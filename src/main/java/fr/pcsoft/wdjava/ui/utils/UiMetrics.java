/*
 * Holds bubble measurements in pixels, computed from dp when the class loads. It also converts a
 * size in any unit into an sp text size.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import fr.pcsoft.wdjava.core.application.AppContext;

/**
 * Mesures, en pixels de l'écran, des bulles (coins, flèche, marges, trait).
 */
public class UiMetrics extends DisplayUtils {

	/**
	 * Each constant is fixed at class load from the metrics at that time.
	 */
	public static final int CORNER_RADIUS = toPixels(8, TypedValue.COMPLEX_UNIT_DIP);
	/** Hauteur de la flèche au-delà des coins (coins et flèche : 12 dp). */
	public static final int ARROW_STUB = toPixels(4, TypedValue.COMPLEX_UNIT_DIP);
	public static final int ARROW_BASE = toPixels(16, TypedValue.COMPLEX_UNIT_DIP);
	public static final int ARROW_OVERLAP = toPixels(1, TypedValue.COMPLEX_UNIT_DIP);
	public static final int PADDING = toPixels(4, TypedValue.COMPLEX_UNIT_DIP);
	/**
	 * This value is a float but comes from a rounded int, so it is a whole number of pixels.
	 */
	public static final float STROKE_WIDTH = toPixels(1, TypedValue.COMPLEX_UNIT_DIP);

	/** Taille de texte (en sp) d'une taille donnée dans l'unité donnée (TypedValue.COMPLEX_UNIT_*). */
	public static float toTextSize(int taille, int unite) {
		final DisplayMetrics mesures = AppContext.getInstance().getResources().getDisplayMetrics();
		// The size is converted to pixels, then divided by scaledDensity to get sp. For example,
		// 14 in COMPLEX_UNIT_SP comes back as 14.
		return TypedValue.applyDimension(unite, taille, mesures) / mesures.scaledDensity;
	}
}
