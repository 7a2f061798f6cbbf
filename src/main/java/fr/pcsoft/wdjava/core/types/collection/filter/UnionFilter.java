/*
 * Joins two sources: its traversal is a ChainedParcours that walks parcourable1 and then
 * parcourable2, calling accept on each value. When duplicates are not allowed, one set of hash
 * codes spans both halves, so a value from the second source is dropped if a value from the first
 * had the same hash.
 */
package fr.pcsoft.wdjava.core.types.collection.filter;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.ParcoursSource;

import java.util.HashSet;
import java.util.Set;

class UnionFilter extends FilteredParcourable {
	final ParcoursSource parcourable1;
	final ParcoursSource parcourable2;
	final boolean bAllowDuplicate;
	final private Set<Integer> seen = new HashSet<Integer> ();

	@Override
	protected boolean accept(WDObjet pValue) {
		// Retrait des doublons
		if (!bAllowDuplicate) {
			int hashid = pValue.getHashCode();
			if (!seen.contains(hashid)) {
				seen.add(hashid);
				return true;
			}
		}  else {
			return true;
		}
		return false;
	}
	@Override
	public IWDParcours createParcours(WDObjet _variableParcours, WDObjet _cle,
			WDObjet _compteur, WDObjet _filtre, boolean _pAscending, boolean _pValeur) {
		// Replaces the base traversal, which would walk only the base source, with one that walks
		// both sources in turn.
		return new ChainedParcours(this, _variableParcours, _cle, _compteur,_filtre, _pAscending, _pValeur);
	}
	UnionFilter(ParcoursSource pSource, ParcoursSource pParcourable1, ParcoursSource pParcourable2, boolean bAllowDuplicate) {
		super(pSource);
		parcourable1=pParcourable1;
		parcourable2=pParcourable2;
		this.bAllowDuplicate=bAllowDuplicate;
	}


}
