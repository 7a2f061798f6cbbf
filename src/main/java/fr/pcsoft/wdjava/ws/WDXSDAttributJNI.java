package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Attribut d'une entité XSD (xsdAttribut) : ..Valeur et ..Existe. Les valeurs SOAP des entités ne portent pas
 * d'attributs : un attribut (créé seul, ou depuis un identifiant de la bibliothèque native, absente ici) n'existe pas.
 */
public class WDXSDAttributJNI extends WDObjet {

	public WDXSDAttributJNI() {
	}

	public WDXSDAttributJNI(long identifiant) {
		this();
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (XSDPropertyOrdinalMap.ordinals[propriete.ordinal()]) {
			case 1:
				return new WDChaine();
			case 2:
				return new WDBooleen(false);
			default:
				return super.getProp(propriete);
		}
	}
}
