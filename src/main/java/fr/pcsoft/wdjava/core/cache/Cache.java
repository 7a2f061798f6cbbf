/*
 * Key-value cache contract implemented by the size-bounded and soft-reference caches.
 */
package fr.pcsoft.wdjava.core.cache;

public interface Cache<C, V> {
	
	V remove(C key);
	
	V put(C key, V value);
	
	void clear();
	
	V get(C key);
}
