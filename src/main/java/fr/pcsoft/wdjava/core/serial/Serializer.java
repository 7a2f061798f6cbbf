/*
 * Contract for writing an object into a variable in a named format, with a release step that
 * implementations use to prepare for reuse.
 */
package fr.pcsoft.wdjava.core.serial;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Sérialisation d'un objet dans un format (JSON, binaire).
 */
public interface Serializer {

	/** Sérialise la source et affecte le résultat à la variable cible. */
	void serializeInto(Persistable source, WDObjet cible) throws SerialException;

	void release();

	String getFormatName();
}
