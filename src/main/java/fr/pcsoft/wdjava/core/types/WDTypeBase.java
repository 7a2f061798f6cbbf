package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Type du langage qui n'est pas une valeur simple (collection filtrée, ...).
 */
public abstract class WDTypeBase extends WDObjet {
}
