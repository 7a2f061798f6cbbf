/*
 * Replaces each traversed value with the result of the procedure called on it and rejects none.
 */
package fr.pcsoft.wdjava.core.types.collection.filter;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.ParcoursSource;

class ProcedureMapper extends FilteredParcourable {
	final ProcedureRef procedure;
	final private WDCallback callback;

	ProcedureMapper(ParcoursSource pSource, ProcedureRef pProcedure) {
		super(pSource);
		procedure=pProcedure;
		callback = WDCallback.create(pProcedure,-1, true);
	}

	@Override
	protected WDObjet transform(WDObjet pValue) {
		// The callback is run once per value, and its result is what the traversal receives.
		return callback.execute(new WDObjet[]{pValue});
	}
	@Override
	protected boolean accept(WDObjet pValue) {
		return true;
	}
}
