/*
 * Holds each value through a SoftReference in a HashMap, so the garbage collector may reclaim
 * values under memory pressure while their keys remain. put, get and remove synchronize on the
 * instance; put ignores a null key or value, and get and remove ignore a null key.
 */
package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.Debug;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftReferenceCache<C, V> implements Cache<C, V> {

	private static final String ASSERT_MESSAGE = decode(toChars(""));
	private final HashMap<C, SoftReference<V>> cache;
	
	public SoftReferenceCache() {
		super();
		cache = new HashMap<C, SoftReference<V>>();
	}

	@Override
	public V put(C key, V value) {
		final boolean assert0 = key == null || value == null;
		Debug.assertFalse(assert0, ASSERT_MESSAGE);
		V previousValue = null;
		if (!assert0) {
			synchronized (this) {
				if (cache.containsKey(key)) {
					// A reclaimed referent yields null here, so put reports no previous value even
					// though the key was present.
					previousValue = cache.get(key).get();
				}
				cache.put(key, new SoftReference<V>(value));
			}
		}
		return previousValue;
	}

	@Override
	public V remove(C key) {
		V previousValue = null;
		if (key != null) {
			synchronized (this) {
				if (cache.containsKey(key)) {
					previousValue = cache.remove(key).get();
				}
			}
		}
		return previousValue;
	}

	@Override
	public void clear() {
		if (cache != null) {
			cache.clear();
		}
	}

	@Override
	public V get(C key) {
		V value = null;
		if (key != null) {
			synchronized (this) {
				if (cache.containsKey(key)) {
					// The key can still be present with its value already reclaimed; get then
					// returns null, the same as a miss, and the stale entry stays until replaced
					// or removed.
					value = cache.get(key).get();
				}
			}
		}
		return value;
	}

	private static String decode(char[] b) {
		for (int i=b.length,j=0;i>j;j++) {
			char g;
			switch (j%5) {
				case 0:
					g = (char) 0x10;
					break;
				case 1:
					g = (char) 0x69;
					break;
				case 2:
					g = (char) 0x6C;
					break;
				case 3:
					g = (char) 0x4E;
					break;
				default:
					g = (char) 0x4A;
					break;
			}
			b[j] = (char) (b[j] ^ g);
		}
		return new String(b).intern();
	}
	
	private static char[] toChars(String s) {
		char[] b = s.toCharArray();
		if (b.length ==1) {
			b[0] = (char)(b[0]^0x4A);
		}
		return b;
	}
}
