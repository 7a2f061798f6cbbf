package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * Mode d'affichage d'une fenêtre, pour le choix de son thème.
 */
public enum FenetreMode {
}
