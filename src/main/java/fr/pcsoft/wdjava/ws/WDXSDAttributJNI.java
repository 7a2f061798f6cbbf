/*
 * Read-only attribute of an XSD entity, holding the name and text read from a response element.
 * Properties are chosen through XSDPropertyOrdinalMap, and ..Nom is checked directly after that.
 * The no-argument and identifier constructors give an attribute with no name and no value.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Attribut d'une entité XSD (xsdAttribut) : ..Valeur et ..Existe, d'après l'élément lu dans une réponse ; son nom sert
 * à le trouver dans ..Attribut. Un attribut absent de la réponse (ou créé seul, ou depuis un identifiant de la
 * bibliothèque native, absente ici) n'existe pas.
 */
public class WDXSDAttributJNI extends WDObjet {

	private final String nom;
	/** Valeur lue, null pour un attribut absent. */
	private final String valeur;

	public WDXSDAttributJNI() {
		this(null, null);
	}

	WDXSDAttributJNI(String nom, String valeur) {
		this.nom = nom;
		this.valeur = valeur;
	}

	public WDXSDAttributJNI(long identifiant) {
		this();
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (XSDPropertyOrdinalMap.ordinals[propriete.ordinal()]) {
			case 1:
				return new WDChaine(valeur);
			case 2:
				// ..Existe is true whenever a value was read, so an attribute whose value is an
				// empty string still exists.
				return new WDBooleen(valeur != null);
			default:
				// ..Nom is tested only after the mapped cases, so it answers only when
				// XSDPropertyOrdinalMap maps it to neither 1 nor 2.
				return propriete == EWDPropriete.PROP_NOM ? new WDChaine(nom) : super.getProp(propriete);
		}
	}
}
