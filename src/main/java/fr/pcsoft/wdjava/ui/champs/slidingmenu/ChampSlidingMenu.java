package fr.pcsoft.wdjava.ui.champs.slidingmenu;

import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Menu coulissant : un champ qui glisse depuis le bord de la fenêtre.
 */
public abstract class ChampSlidingMenu extends Champ {
}
