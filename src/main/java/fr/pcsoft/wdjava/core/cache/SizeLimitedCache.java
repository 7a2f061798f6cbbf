/*
 * Keeps entries in an access-ordered LinkedHashMap, charges each one the weight from sizeOf (1 by
 * default) and evicts least recently accessed entries once the total exceeds maxSize. Values
 * dropped by replacement, remove or eviction go to entryRemoved outside the lock, and subclasses
 * override both hooks.
 */
package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.Debug;

import java.util.LinkedHashMap;
import java.util.Map;

public class SizeLimitedCache<C, V> implements Cache<C, V> {
	
	private static final String MESSAGES[] = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
		
	private final LinkedHashMap<C, V> map;
	private int currentSize = 0;
	private int maxSize = 0;

	/**
	 * Evicts the map's head, the least recently accessed entry, one at a time until the total
	 * fits; with the default weight and maxSize 2, a third distinct put evicts one entry. A
	 * negative total, or a nonzero total on an empty map, resets the size and empties the map
	 * instead.
	 */
	private void trimToSize() {
		while (true) {
			V value;
			synchronized (this) {
				final boolean assert0 = currentSize <0 || map.isEmpty() && currentSize!=0;
				Debug.assertFalse(assert0, MESSAGES[1]);
				if (assert0) {
					currentSize = 0;
					map.clear();
					return;
				}

				if (currentSize <= maxSize || map.isEmpty()) {
					break;
				}

				Map.Entry<C, V> toEvict = map.entrySet().iterator().next();
				C key = toEvict.getKey();
				value = toEvict.getValue();
				map.remove(key);
				currentSize -= sizeOf(key, value);
			}
			// The callback runs after leaving the synchronized block, so subclass code never
			// executes while the cache monitor is held.
			entryRemoved(value);
		}
	}

	public SizeLimitedCache(int maxSize) {
		super();
		Debug.assertAtLeast(maxSize, 0L, MESSAGES[0]);
		this.maxSize = maxSize;
		// Access order true makes get and put move an entry to the tail, so taking entries from
		// the head removes the least recently used.
		this.map = new LinkedHashMap<>(0, 0.75f, true);
	}

	@Override
	public V remove(C key) {
		if (key == null) {
			return null;
		}

		V previous;
		synchronized (this) {
			previous = map.remove(key);
			if (previous != null) {
				currentSize -= sizeOf(key, previous);
			}
		}

		if (previous != null) {
			entryRemoved(previous);
		}

		return previous;
	}

	@Override
	public V put(C key, V value) {
		final boolean assert0 = key == null || value == null;
		Debug.assertFalse(assert0, MESSAGES[2]);
		if (assert0) {
			return null;
		}
		
		V previous = null;
		synchronized (this) {
			currentSize += Math.abs(sizeOf(key, value));
			previous = map.put(key, value);
			if (previous != null) {
				currentSize -= Math.abs(sizeOf(key, previous));
			}
		}

		if (previous != null) {
			entryRemoved(previous);
		}

		trimToSize();
		return previous;
	}

	@Override
	public V get(C key) {
		if (key == null) {
			return null;
		}
		synchronized (this) {
			return map.get(key);
		}
	}


	@Override
	public void clear() {
		if (map != null) {
			map.clear();
		}
		currentSize = 0;
	}

	protected int sizeOf(C key, V value) {
		return 1;
	}

	protected void entryRemoved(V value) {
	}

	private static String decode(char[] b) {
		for (int i=b.length,j=0;i>j;j++) {
			char g;
			switch (j%5) {
				case 0:
					g = (char) 0x03;
					break;
				case 1:
					g = (char) 0x7E;
					break;
				case 2:
					g = (char) 0x79;
					break;
				case 3:
					g = (char) 0x13;
					break;
				default:
					g = (char) 0x7C;
					break;
			}
			b[j] = (char) (b[j] ^ g);
		}
		return new String(b).intern();
	}
	
	private static char[] toChars(String s) {
		char[] b = s.toCharArray();
		if (b.length ==1) {
			b[0] = (char)(b[0]^0x7C);
		}
		return b;
	}
}
