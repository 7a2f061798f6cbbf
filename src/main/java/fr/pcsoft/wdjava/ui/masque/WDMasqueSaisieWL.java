package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Masque de saisie décrit en WLangage : l'objet que la procédure du projet remplit.
 */
public class WDMasqueSaisieWL extends WDObjet {
}
