/*
 * String-keyed in-memory cache of T whose backing store comes from createCache on first use and is
 * emptied when the application releases resources. Keys combine the lowercased name with a width
 * and height, so one source can hold a separate entry per size.
 */
package fr.pcsoft.wdjava.ui.image;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.cache.Cache;

public abstract class MemoryCache<T> {

	Cache<String, T> cache;

	protected abstract Cache<String, T> createCache();

	public void remove(String sCle, int ixJustifyWidth, int ixJustifyHeight) {
		if (cache != null) {
			sCle = buildKey(sCle, ixJustifyWidth, ixJustifyHeight);
			cache.remove(sCle);
		}
	}

	public T get(String sCle, int ixJustifyWidth, int ixJustifyHeight) {
		// A null key throws here; the first get only creates the store and reports a miss.
		sCle = sCle.toLowerCase();
		if (cache == null) {
			cache = createCache();
			return null;
		}
		sCle = buildKey(sCle, ixJustifyWidth, ixJustifyHeight);
		return cache.get(sCle);
	}

	/**
	 * Example: key "Img.PNG" with 100 and 50 gives "img.png|100|50".
	 */
	private final String buildKey(String sCle, int ixJustifyWidth, int ixJustifyHeight) {
		StringBuilder sb = new StringBuilder(sCle.length() + 4);
		sb.append(sCle.toLowerCase());
		sb.append('|');
		sb.append(ixJustifyWidth);
		sb.append('|');
		sb.append(ixJustifyHeight);
		return sb.toString();
	}

	public MemoryCache() {
		super();
		AppContext.getInstance().addListener(new CacheTrimListener(this));
	}

	public void put(String sCle, T tData, int ixWidth, int ixHeight) {
		// Null values are not stored, so a null from get means a miss.
		if (tData == null) {
			return;
		}

		sCle = buildKey(sCle, ixWidth, ixHeight);
		if (cache == null) {
			cache = createCache();
		}
		cache.put(sCle, tData);
	}
}
