/*
 * Builds collections with CollectionFactory over integer arrays and drains each one into a
 * comma-joined string. The filter and the mapper call named procedures on an Entiers instance
 * through ProcedureRef. They chain: the mapper takes the filter as its source, and
 * ParcoursUtils.aggregate sums the mapped values. Union, distinct and exclusion are checked for
 * order and for how they treat duplicates.
 */
package fr.pcsoft.wdjava.core.types.collection.filter;

import static fr.pcsoft.wdjava.core.parcours.Entiers.tableau;
import static fr.pcsoft.wdjava.core.parcours.Entiers.valeurs;
import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.Entiers;
import fr.pcsoft.wdjava.core.parcours.ParcoursSource;
import fr.pcsoft.wdjava.core.parcours.ParcoursUtils;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;

import org.junit.Test;

/** Union, exclusion, dédoublonnage, filtre et transformation par procédure, enchaînés. */
public class CollectionFactoryTest {

	private static String pourTout(WDObjet source) {
		// Creates a loop variable suited to the source, then runs a full traversal with no bounds
		// or options. valeurs joins what it yields with commas.
		return valeurs(WDParcoursFactory.pourTout(source, WDParcoursFactory.creerVariableParcours(source), null, null, null, 0, 0));
	}

	@Test
	public void pipelineFiltreTransformeSomme() {
		final Entiers procedures = new Entiers();
		final FilteredParcourable pairs = CollectionFactory.createProcedureFilter((ParcoursSource) tableau(1, 2, 3, 4), new ProcedureRef(procedures, "estPair"));
		final FilteredParcourable carres = CollectionFactory.createProcedureMapper(pairs, new ProcedureRef(procedures, "carre"));
		// From 1,2,3,4 the filter keeps 2 and 4, and the mapper squares them to 4 and 16. The sum
		// is therefore 20.
		assertEquals("4,16", pourTout(carres));
		assertEquals(20, ParcoursUtils.aggregate(carres, ParcoursSource.MODE_SUM).getInt());
	}

	@Test
	public void unionsEtDedoublonnage() {
		// With false the shared 3 appears once. With true both copies are kept in source order,
		// giving 1,2,3,3,4.
		assertEquals("1,2,3,4", pourTout(CollectionFactory.createUnion((ParcoursSource) tableau(1, 2, 3), (ParcoursSource) tableau(3, 4), false)));
		assertEquals("1,2,3,3,4", pourTout(CollectionFactory.createUnion((ParcoursSource) tableau(1, 2, 3), (ParcoursSource) tableau(3, 4), true)));
		// Only the first occurrence of each value is kept, in its first position, so 2,1,2,3,1
		// becomes 2,1,3.
		assertEquals("2,1,3", pourTout(CollectionFactory.createDistinct((ParcoursSource) tableau(2, 1, 2, 3, 1))));
	}

	@Test
	public void exclusionRetireLesValeursDeLAutreSource() {
		// createExclusion(a, b) : les valeurs de b, moins une occurrence par valeur de a.
		assertEquals("1,3,2", pourTout(CollectionFactory.createExclusion((ParcoursSource) tableau(2, 5), (ParcoursSource) tableau(1, 2, 3, 2))));
	}
}
