package fr.pcsoft.wdjava.core.serial;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Désérialisation d'un objet depuis les données sérialisées d'une variable.
 */
public interface Deserializer {

	/** Lit les données (texte JSON ou octets selon le format) dans l'objet cible. */
	void deserializeInto(WDObjet donnees, Persistable cible) throws SerialException;
}
