package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDVoid;

/**
 * Expression de liaison d'un élément de champ (une colonne de liste...) à une donnée.
 */
public interface BindingExpression {

	/** Résultat d'une expression qui ne désigne pas l'élément lu. */
	WDObjet NO_VALUE = new WDVoid("");
}
