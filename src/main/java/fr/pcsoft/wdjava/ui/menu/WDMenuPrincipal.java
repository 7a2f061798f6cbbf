package fr.pcsoft.wdjava.ui.menu;

/**
 * Menu principal : ses options sont celles du menu de l'activité, les options à afficher dans la
 * barre d'action y figurent avec leur icône.
 */
public class WDMenuPrincipal extends WDMenu {
}
