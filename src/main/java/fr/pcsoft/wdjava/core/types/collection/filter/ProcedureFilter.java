/*
 * Keeps a traversed value only when the procedure called on it returns a non-void result that is
 * true.
 */
package fr.pcsoft.wdjava.core.types.collection.filter;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.ParcoursSource;

class ProcedureFilter extends FilteredParcourable {
	final ProcedureRef procedure;
	final private WDCallback callback;

	ProcedureFilter(ParcoursSource pSource, ProcedureRef pProcedure) {
		super(pSource);
		procedure=pProcedure;
		// Created once and reused for every value in the traversal.
		callback = WDCallback.create(pProcedure,-1, true);
	}

	@Override
	protected boolean accept(WDObjet pValue) {
		// On applique le callback à l'élément pour voir si on le garde ou non
		WDObjet fResult = callback.execute(new WDObjet[]{pValue});
		// A null or void result counts as a rejection, the same as false.
		return ((fResult!=null)&&(!fResult.isVoid())&&(fResult.getBoolean()));
	}
}
