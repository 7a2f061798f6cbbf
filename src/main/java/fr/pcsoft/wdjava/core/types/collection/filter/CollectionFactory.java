/*
 * Builds each kind of FilteredParcourable over one or two ParcoursSource inputs; every method
 * returns a new wrapper whose filtering happens only when it is traversed.
 */
package fr.pcsoft.wdjava.core.types.collection.filter;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.parcours.ParcoursSource;

public class CollectionFactory {

	public static FilteredParcourable createUnion(
	 													ParcoursSource pParcourable1
	 												, ParcoursSource pParcourable2
	 												, boolean bAllowDuplicate) {
		// The second input is the base source, so getSourceObjet and getDefaultObjet come from it,
		// while traversal walks the first input and then the second.
		return new UnionFilter(pParcourable2, pParcourable1, pParcourable2,bAllowDuplicate);
	}

	public static FilteredParcourable createExclusion(
			ParcoursSource pParcourable1
			,  ParcoursSource pParcourable2) {
		// The second input is the one traversed; the first is scanned at once by the
		// ExclusionFilter constructor.
		return new ExclusionFilter(pParcourable2, pParcourable1);
	}

	public static FilteredParcourable createProcedureMapper(
			ParcoursSource pParcourable
			, ProcedureRef pProcedure) {
		return new ProcedureMapper(pParcourable, pProcedure);
	}
	public static FilteredParcourable createProcedureFilter(
			ParcoursSource pParcourable
			, ProcedureRef pProcedure) {
		return new ProcedureFilter(pParcourable, pProcedure);
	}
	public static FilteredParcourable createDistinct(ParcoursSource pParcourable) {
		return new  DistinctFilter(pParcourable);
	}
}
