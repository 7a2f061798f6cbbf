/*
 * Every subclass reports itself as numeric and supplies its own values.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Type simple numérique (entier, réel) : une somme ou une moyenne de ses valeurs a un sens.
 */
public abstract class WDBaseType extends WDObjet {

	@Override
	public boolean isNumerique() {
		return true;
	}
}
