/*
 * Pairs a window with the Android activity that displays it.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Une fenêtre et l'activité qui l'affiche.
 */
public interface ActiviteContexte {

	WDFenetre getFenetre();

	Activity getActivite();
}
