/*
 * Stores the key-information flags as booleans, read and written by property id from
 * SignaturePropertyOrdinals; each id indexes avec directly, and id 0 goes to WDObjet's default
 * handling.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

/**
 * Informations de clé X509 d'une signature XML : ce que la signature donne du certificat (émetteur, nom du sujet,
 * certificat lui-même).
 */
public class WDXMLSignatureInformationCleX509 extends WDObjet {

	/**
	 * Slot 0 is never used because id 0 is handled elsewhere; every flag starts false.
	 */
	private final boolean[] avec = new boolean[4];

	public WDXMLSignatureInformationCleX509() {
	}

	/** L'identifiant désigne des informations de la bibliothèque native, absente ici : elles sont créées vides. */
	public WDXMLSignatureInformationCleX509(long identifiant) {
		this();
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		final int id = SignaturePropertyOrdinals.ordinals[propriete.ordinal()];
		return id != 0 ? new WDBooleen(avec[id]) : super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		final int id = SignaturePropertyOrdinals.ordinals[propriete.ordinal()];
		if (id != 0) {
			avec[id] = valeur.getBoolean();
		}
		else {
			super.setProp(propriete, valeur);
		}
	}
}
