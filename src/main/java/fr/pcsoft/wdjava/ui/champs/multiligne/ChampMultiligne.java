package fr.pcsoft.wdjava.ui.champs.multiligne;

import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Zone multiligne : un champ fait de lignes qui contiennent d'autres champs.
 */
public abstract class ChampMultiligne extends Champ {
}
