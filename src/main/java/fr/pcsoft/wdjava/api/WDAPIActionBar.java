/*
 * Passes the search field's visibility and hint to the action bar of the window currently running
 * in the call context.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;

/**
 * Fonctions de la barre d'action.
 */
public class WDAPIActionBar {

	/** Montre ou cache le champ de recherche de la barre d'action de la fenêtre en cours. */
	public static void actionBarRechercheVisible(boolean visible, String indication) {
		WDAppelContexte.getContexte().getFenetreEnCours().getActionBar().setRechercheVisible(visible, indication);
	}
}
