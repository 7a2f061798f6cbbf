package fr.pcsoft.wdjava.ui.activite;

/**
 * Ecouteur de l'activité d'une fenêtre (WDFenetre.ajouterEcouteurActivite).
 */
public interface EcouteurActivite {

	/** L'activité de la fenêtre revient au premier plan (et après sa création). */
	void onReprise(WDActivite activite);
}
