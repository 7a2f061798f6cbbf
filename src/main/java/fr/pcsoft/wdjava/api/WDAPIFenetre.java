/*
 * Opens child windows from the window currently running in the call context, and closes that
 * window.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Fonctions de gestion des fenêtres.
 */
public class WDAPIFenetre {

	/** Ouvre une fenêtre fille de la fenêtre en cours, qui reçoit les paramètres. */
	public static void ouvreFille(WDFenetre fenetre, WDObjet... parametres) {
		final WDFenetre mere = WDAppelContexte.getContexte().getFenetreEnCours();
		// The child uses the parent's activity and receives the parent as its mother window.
		fenetre.ouvrir(mere.getActivite(), mere, parametres);
	}

	/** Ferme la fenêtre en cours. */
	public static void ferme() {
		WDAppelContexte.getContexte().getFenetreEnCours().fermer();
	}
}
