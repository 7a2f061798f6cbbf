/*
 * Gives screen density and converts values to screen pixels through the application's display
 * metrics.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.util.TypedValue;

import fr.pcsoft.wdjava.core.application.AppContext;

/**
 * Mesures de l'écran de l'appareil.
 */
public class DisplayUtils {

	/** Marge (en pixels) autour d'une roue de chargement. */
	public static final int DEFAULT_PADDING = 8;

	/** Epaisseurs de trait (en pixels) : fine, moyenne, large. */
	public static final int SIZE_SMALL = 1;
	public static final int SIZE_MEDIUM = 2;
	public static final int SIZE_LARGE = 3;

	/** Densité de l'écran, en points par pouce. */
	public static int getDensityDpi() {
		return AppContext.getInstance().getResources().getDisplayMetrics().densityDpi;
	}

	/** Taille arrondie au multiple supérieur. */
	public static int roundSize(int taille, int multiple) {
		// Rounds up to a multiple. For 10 and 8, (10 + 7) / 8 * 8 = 16, while 16 stays 16.
		// multiple must not be 0.
		return (taille + multiple - 1) / multiple * multiple;
	}

	/** Dimension en pixels de l'écran d'une valeur dans l'unité donnée (TypedValue.COMPLEX_UNIT_*). */
	public static int toPixels(float valeur, int unite) {
		// applyDimension gives a float, which is rounded to the nearest pixel.
		return Math.round(TypedValue.applyDimension(unite, valeur, AppContext.getInstance().getResources().getDisplayMetrics()));
	}
}
