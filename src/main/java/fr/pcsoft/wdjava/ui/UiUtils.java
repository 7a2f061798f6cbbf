/*
 * Compares the action bar height of the device theme with the height the project was designed for.
 */
package fr.pcsoft.wdjava.ui;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;

/**
 * Interface de l'application comparée à celle de l'appareil.
 */
public class UiUtils {

	/** Vrai si la barre d'action conçue a la hauteur de celle de l'appareil (thème de l'application). */
	public static boolean hasStandardActionBar() {
		final AppContext contexte = AppContext.getInstance();
		final TypedValue hauteur = new TypedValue();
		contexte.getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, hauteur, true);
		final DisplayMetrics mesures = contexte.getResources().getDisplayMetrics();
		// The pixel height is divided by density and rounded to dp before comparing: 168 px at
		// density 3 gives 56, which is equal only if the project stores 56.
		return Math.round(TypedValue.complexToDimension(hauteur.data, mesures) / mesures.density)
				== contexte.getProjet().getInfoPlateforme(EWDInfoPlateforme.HAUTEUR_ACTION_BAR);
	}
}
