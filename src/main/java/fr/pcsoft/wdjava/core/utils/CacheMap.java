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
		if (valeurs == null) {
			valeurs = new ArrayList<V>();
			map.put(cle, valeurs);
		}
		valeurs.add(valeur);
	}

	/** Les valeurs de la clé (la liste elle-même : un retrait s'y applique), ou null. */
	public List<V> getAll(K cle) {
		return map.get(cle);
	}
}
