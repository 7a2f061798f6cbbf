/*
 * The constructor walks parcourable1 once and stores the hash code of each value; when the base
 * source is traversed, a value whose hash is stored is rejected and its hash is removed.
 * Duplicates in parcourable1 collapse into one entry, so each distinct hash hides only one source
 * value.
 */
package fr.pcsoft.wdjava.core.types.collection.filter;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.ParcoursSource;

import java.util.HashSet;
import java.util.Set;

class ExclusionFilter extends FilteredParcourable {
	final ParcoursSource parcourable1;
	final private Set<Integer> remaining = new HashSet<Integer> ();

	ExclusionFilter(ParcoursSource pSource, ParcoursSource pParcourable1) {
		super(pSource);
		parcourable1=pParcourable1;
		// On charge les codes de hachage des valeurs parcourues dans parcourable1
		IWDParcours	fParcours = parcourable1.createParcours(parcourable1.getSourceObjet(), null, null, null, true, false);
		try {
			while (fParcours.testParcours()) {
				remaining.add(fParcours.getVariableParcours().getHashCode());
			}
		} finally {
			// Ends the scan even if reading a value throws.
			fParcours.finParcours();
		}

	}

	@Override
	protected boolean accept(WDObjet pValue) {
		int hashid = pValue.getHashCode();
		try {
		if (remaining.contains(hashid)) {
			// With stored hash h, source values a and b both hashing to h give a rejected and b
			// kept.
			remaining.remove(hashid);
			return false;
		}
		} catch (RuntimeException e) { throw e; }
		return true;
	}
}
