/*
 * Multimap backed by a HashMap of ArrayLists: put creates a key's list on first use and appends to
 * it, so duplicate values are kept in insertion order.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Table associant à chaque clé la liste des valeurs ajoutées sous cette clé.
 */
public class CacheMap<K, V> {

	private final HashMap<K, List<V>> map = new HashMap<K, List<V>>();

	public void put(K cle, V valeur) {
		List<V> valeurs = map.get(cle);
		// put never leaves an empty list, but a caller can empty the list returned by getAll;
		// containsKey then stays true while getFirst returns null.
		if (valeurs == null) {
			valeurs = new ArrayList<V>();
			map.put(cle, valeurs);
		}
		valeurs.add(valeur);
	}

	public void putAll(K cle, List<V> valeurs) {
		for (V valeur : valeurs) {
			put(cle, valeur);
		}
	}

	/** Les valeurs de la clé (la liste elle-même : un retrait s'y applique), ou null. */
	public List<V> getAll(K cle) {
		return map.get(cle);
	}

	/** La première valeur ajoutée sous la clé, ou null. */
	public V getFirst(K cle) {
		final List<V> valeurs = map.get(cle);
		return valeurs != null && !valeurs.isEmpty() ? valeurs.get(0) : null;
	}

	public boolean containsKey(K cle) {
		return map.containsKey(cle);
	}
}
