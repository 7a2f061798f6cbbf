/*
 * Provides the language functions for repeater controls. They clear a repeater, add a row whose
 * values follow the attribute order, and sort by an attribute. The sort takes a
 * "CONTROL.ATTRIBUTE" text and resolves it against the window currently running in the call
 * context.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.zr.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;

/**
 * Fonctions des zones répétées.
 */
public class WDAPIZoneRepetee {

	public static void zoneRepeteeSupprimeTout(WDObjet zoneRepetee) {
		((WDZoneRepetee) zoneRepetee).supprimerTout();
	}

	/** Ajoute une ligne : une valeur par attribut, dans l'ordre des attributs. */
	public static void zoneRepeteeAjouteLigne(WDObjet zoneRepetee, WDObjet... valeurs) {
		((WDZoneRepetee) zoneRepetee).ajouterLigne(valeurs);
	}

	/** Trie une zone répétée de la fenêtre en cours par un attribut, désigné par "ZONE.ATTRIBUT". */
	public static void zoneRepeteeTrie(String critere) {
		// Only the first dot splits the text. For example, "ZR_Client.NOM" gives the control
		// "ZR_Client" and the attribute "NOM", and anything after a second dot stays part of the
		// attribute name.
		final int point = critere.indexOf('.');
		final WDFenetre fenetre = WDAppelContexte.getContexte().getFenetreEnCours();
		final WDZoneRepetee zoneRepetee = (WDZoneRepetee) fenetre.getChamp(critere.substring(0, point));
		// An unknown control and an unknown attribute both leave attribute null, so the one error
		// message covers either name being wrong.
		final WDAttributZR attribut = zoneRepetee != null ? zoneRepetee.getAttribut(critere.substring(point + 1)) : null;
		if (attribut == null) {
			WDErreurManager.raiseError("Critère de tri inconnu : " + critere + ".");
		}
		zoneRepetee.trier(attribut);
	}
}
