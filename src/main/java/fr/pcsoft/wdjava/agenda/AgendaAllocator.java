/*
 * Tells the framework how to create WDAgenda elements for agenda arrays. getClasseWD and
 * creerInstance must name the same class, and each call to creerInstance returns a new WDAgenda.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocateur d'agendas (éléments des tableaux d'agendas).
 */
class AgendaAllocator implements IWDAllocateur {
	@SuppressWarnings("rawtypes")
	@Override
	public Class getClasseWD() {
		return WDAgenda.class;
	}

	@Override
	public WDObjet creerInstance() {
		return new WDAgenda();
	}

	@Override
	public int getTypeWL() {
		return 111;
	}

	@Override
	public boolean isDynamique() {
		return false;
	}
}
