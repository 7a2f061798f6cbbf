package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.application.AppContext;

/**
 * Caractéristiques de l'écran.
 */
public class DisplayUtils {

	/** Densité de l'écran en points par pouce. */
	public static int getDensityDpi() {
		return AppContext.getInstance().getResources().getDisplayMetrics().densityDpi;
	}
}
