package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Objet d'une classe : il se copie membre à membre (getClone).
 */
public abstract class WDPooObject extends WDObjet {
}
