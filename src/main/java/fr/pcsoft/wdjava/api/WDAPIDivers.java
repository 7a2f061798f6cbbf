/*
 * Shows the activity indicator of the current window for any non-zero state, and hides it for 0.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;

/**
 * Fonctions diverses.
 */
public class WDAPIDivers {

	/** Montre (1) ou cache (0) l'indicateur d'activité de la fenêtre en cours. */
	public static void sablier(int etat) {
		WDAppelContexte.getContexte().getFenetreEnCours().setSablierVisible(etat != 0);
	}
}
