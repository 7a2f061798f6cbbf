/*
 * Lets through the first value for each getHashCode result and rejects the later ones, so distinct
 * values with equal hash codes count as duplicates.
 */
package fr.pcsoft.wdjava.core.types.collection.filter;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.ParcoursSource;

import java.util.HashSet;
import java.util.Set;

class DistinctFilter extends FilteredParcourable {
 final private Set<Integer>  seen = new HashSet<Integer> ();

	DistinctFilter(ParcoursSource pSource) {
		super(pSource);
	}

	@Override
	protected boolean accept(WDObjet pValue) {
		int hashid = pValue.getHashCode();
		if (!seen.contains(hashid)) {
			seen.add(hashid);
			return true;
		}
		return false;
	}

}
