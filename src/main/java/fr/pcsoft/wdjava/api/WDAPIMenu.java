/*
 * Opens the context menu of the field whose code is running.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Fonctions des menus.
 */
public class WDAPIMenu {

	/** Ouvre le menu contextuel du champ dont le traitement s'exécute. */
	public static void ouvreMenuContextuel() {
		// The running element is taken to be a Champ, and its view shows the menu.
		final Champ champ = (Champ) WDAppelContexte.getContexte().getElementEnCours();
		champ.getVue().showContextMenu();
	}
}
