/*
 * Wraps the source's own traversal. testParcours advances it until a value passes accept and keeps
 * transform's result as the current value. Index, reset, end and release go straight to the
 * wrapped traversal.
 */
package fr.pcsoft.wdjava.core.types.collection.filter;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

/**
 * Parcours d'une collection filtrée : parcourt sa source et ne donne que les valeurs acceptées,
 * transformées.
 */
class FilteredParcours implements IWDParcours {
	final FilteredParcourable filteredParcourable;
	private IWDParcours parcours;
	private WDObjet courant;

	FilteredParcours(FilteredParcourable pFilteredParcourable, WDObjet _pParcouru, WDObjet _pCle, WDObjet _pCompteur, WDObjet _pFiltre,
	                 boolean _pAscending, boolean pParValeur) {
		filteredParcourable = pFilteredParcourable;
		// The source traversal is built at once with the same arguments, including the filter.
		parcours = filteredParcourable.source.createParcours(_pParcouru, _pCle, _pCompteur, _pFiltre, _pAscending, pParValeur);
	}

	@Override
	public boolean testParcours() {
		// Rejected values are skipped within one call; when the source ends, courant keeps the
		// last accepted value.
		while (parcours.testParcours()) {
			final WDObjet fValeur = parcours.getVariableParcours();
			if (filteredParcourable.accept(fValeur)) {
				courant = filteredParcourable.transform(fValeur);
				return true;
			}
		}
		return false;
	}

	@Override
	public WDObjet getVariableParcours() {
		return courant;
	}

	@Override
	public Object getElementCourant() {
		return courant;
	}

	@Override
	public WDObjet getSource() {
		return filteredParcourable;
	}

	@Override
	public int getIndex() {
		// This is the source's position, so rejected values are counted.
		return parcours.getIndex();
	}

	@Override
	public void reset() {
		parcours.reset();
	}

	@Override
	public void finParcours() {
		parcours.finParcours();
	}

	@Override
	public void release() {
		parcours.release();
	}
}
