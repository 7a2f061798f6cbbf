/*
 * Language-level client built without a catalog: its properties can be read and set, but every
 * invoquerMethode call reports an unknown operation.
 */
package fr.pcsoft.wdjava.ws;

/**
 * Client de service web du langage : un {@link WDWSClient}. Celui d'un identifiant de la bibliothèque native, absente
 * ici, est créé sans description : ses propriétés se lisent et s'affectent, il n'a pas d'opération.
 */
public class WDWSClientJNI extends WDWSClient {

	public WDWSClientJNI() {
		super(null, "");
	}

	public WDWSClientJNI(long identifiant) {
		this();
	}
}
