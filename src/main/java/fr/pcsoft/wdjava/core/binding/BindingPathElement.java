package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Chemin de liaison : sa première donnée, le pas de chaque niveau, et la valeur au bout du chemin.
 */
public interface BindingPathElement {

	/** Donnée désignée par le début du chemin. */
	WDObjet first();

	/** Donnée du niveau suivant le niveau donné, depuis la donnée de ce niveau. */
	WDObjet next(WDObjet donnee, int niveau);

	/** Valeur au bout du chemin, depuis la donnée du niveau donné. */
	WDObjet resolve(WDObjet donnee, int niveau);
}
