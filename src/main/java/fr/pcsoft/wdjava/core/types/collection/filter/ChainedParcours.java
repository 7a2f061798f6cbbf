package fr.pcsoft.wdjava.core.types.collection.filter;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

class ChainedParcours implements	IWDParcours {
	final WDObjet variableParcours;
	final WDObjet cle;
	final WDObjet compteur;
	final WDObjet filtre;
	final boolean	bSensParcoursAsc;
	final boolean	bParValeur;
	private IWDParcours first;
	private IWDParcours second;
	private IWDParcours current;
	final UnionFilter	unionFilter;
	@Override
	public Object getElementCourant() {
		return current.getElementCourant();
	}
	@Override
	public void release() {
		if (first!=null) {
			first.release();
			first = null;
		}
		if (second!=null) {
			second.release();
			second = null;
		}
	}
	@Override
	public void reset() {
		first.reset();
		second.reset();
		current = first;
	}
	/**
	 * Constructeur du parcours.
	 * @param pUnionFilter la collection source.
	 * @param pParValeur true si l'on parcours en valeur (une copie), false si en référence.
	 */
	ChainedParcours(UnionFilter pUnionFilter, WDObjet _pParcouru, WDObjet _pCle, WDObjet _pCompteur, WDObjet _pFiltre, boolean _pAscending,  boolean pParValeur) {
		unionFilter = pUnionFilter;
		variableParcours =_pParcouru;
		cle =_pCle;
		compteur =_pCompteur;
		filtre =_pFiltre;
		bSensParcoursAsc =_pAscending;
		bParValeur =pParValeur;
// Initialisation de la liste à parcourir
		first = unionFilter.parcourable1.createParcours(variableParcours, cle, compteur, filtre, bSensParcoursAsc, bParValeur);
		second = unionFilter.parcourable2.createParcours(variableParcours, cle, compteur, filtre, bSensParcoursAsc, bParValeur);
		current = first;
	}
	@Override
	public boolean testParcours() {
		boolean fOk = false;
		boolean fFinParcours = false;
		while (!fOk) {
			fFinParcours = !current.testParcours();
			if (fFinParcours) break;
			// Si on accepte la valeur parcourue
			fOk = unionFilter.accept(getVariableParcours());
		}
		// Si fin de liste atteinte et qu'on a pas fini le second parcours, on y passe
		if ((fFinParcours)&&(current==first)) {
			current.finParcours();
			current = second;
			fOk = testParcours();
		}
		return fOk;
	}
	@Override
	public WDObjet getVariableParcours() {
		return current.getVariableParcours();
	}

	@Override
	public WDObjet getSource() {
		return current.getSource();
	}
	@Override
	public int getIndex() {
		return current.getIndex();
	}
	@Override
	public void finParcours() {
		current.finParcours();
	}
}
