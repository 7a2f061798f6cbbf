/*
 * Tests two caches. One is bounded by a total size that an overridable sizeOf computes per entry,
 * removes the least recently read entry first, and reports every value leaving it through
 * entryRemoved. The other holds values by soft reference, and its put and remove return the
 * previous value.
 */
package fr.pcsoft.wdjava.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Cache limité en taille (le moins récemment lu sort, crochet de sortie) et cache de références douces. */
public class CacheTest {

	@Test
	public void leMoinsRecemmentLuSortEnPremier() {
		final StringBuilder sortis = new StringBuilder();
		final SizeLimitedCache<String, String> cache = new SizeLimitedCache<String, String>(5) {
			@Override
			protected int sizeOf(String cle, String valeur) {
				return valeur.length();
			}

			@Override
			protected void entryRemoved(String valeur) {
				sortis.append(valeur).append(';');
			}
		};
		cache.put("a", "aa");
		cache.put("b", "bb");
		cache.get("a");
		// Trace with capacity 5: a and b total 4. Reading a leaves b least recent. Adding c brings
		// the total to 6, so b is evicted ("bb;"). Replacing a reports the old "aa", and remove
		// then reports "A".
		cache.put("c", "cc");
		assertNull(cache.get("b"));
		assertEquals("aa", cache.get("a"));
		cache.put("a", "A");
		assertEquals("bb;aa;", sortis.toString());
		assertEquals("A", cache.remove("a"));
		assertEquals("bb;aa;A;", sortis.toString());
	}

	@Test
	public void cacheDeReferencesDouces() {
		final SoftReferenceCache<String, Object> cache = new SoftReferenceCache<String, Object>();
		final Object valeur = new Object();
		assertNull(cache.put("k", valeur));
		assertEquals(valeur, cache.get("k"));
		// put returns the value it replaces, here the first object.
		assertEquals(valeur, cache.put("k", "autre"));
		assertEquals("autre", cache.remove("k"));
		assertNull(cache.get("k"));
	}
}
