/*
 * Holds shared drawing sizes, computed once in pixels from dp when the class loads.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.util.TypedValue;

/**
 * Dimensions en pixels des éléments de dessin communs (épaisseur de bordure, symboles, coins arrondis).
 */
public class UIDimensions {

	/**
	 * The border is at least 1 pixel, even where 1 dp rounds to 0.
	 */
	public static final int borderWidth = Math.max(1, DisplayUtils.toPixels(1, TypedValue.COMPLEX_UNIT_DIP));
	public static final int symbolRadius = DisplayUtils.toPixels(4, TypedValue.COMPLEX_UNIT_DIP);
	public static final int cornerRadius = DisplayUtils.toPixels(5, TypedValue.COMPLEX_UNIT_DIP);
}
