/*
 * Callback interface for window state; WDFenetre.onFermeture calls onWindowClosed on a copy of the
 * registered listeners.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * Écouteur des changements d'état d'une fenêtre (WDFenetre.ajouterEcouteurFenetre).
 */
public interface WindowListener {

	void onWindowShown(WDFenetre fenetre);

	void onWindowClosed(WDFenetre fenetre);

	void onWindowHidden(WDFenetre fenetre);
}
