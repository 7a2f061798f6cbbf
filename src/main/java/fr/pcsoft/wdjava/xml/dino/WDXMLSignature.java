/*
 * Stores the settings of a signature without computing anything. Ids 1 to 5 from
 * WDXMLSignaturePropertyOrdinals are kept in valeurs, id 6 returns a wrapper over one fixed
 * key-information object, and id 7 a wrapper over a growing list of references. getElementCount
 * and getElementAt serve both collections, chosen by propertyId.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.PropertyOwner;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.util.ArrayList;
import java.util.List;

/**
 * Description d'une signature XML (type xmlSignature) : algorithmes de normalisation et de signature, clé (avec le
 * type de son fichier et son mot de passe), informations de clé X509 (..InformationCle) et références signées
 * (..Reference : lire l'élément qui suit le dernier en ajoute un).
 */
public class WDXMLSignature extends WDObjet implements PropertyOwner {

	/**
	 * Indexed directly by property id, so slot 0 is never used and slots 1 to 5 hold the stored
	 * values.
	 */
	private final WDObjet[] valeurs = new WDObjet[6];
	private final WDXMLSignatureInformationCleX509 informationCle = new WDXMLSignatureInformationCleX509();
	private final List<WDObjet> references = new ArrayList<WDObjet>();

	public WDXMLSignature() {
	}

	/** L'identifiant désigne une signature de la bibliothèque native, absente ici : la signature est créée vide. */
	public WDXMLSignature(long identifiant) {
		this();
	}

	int getPropertyId(EWDPropriete propriete) {
		return WDXMLSignaturePropertyOrdinals.ordinals[propriete.ordinal()];
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		final int id = getPropertyId(propriete);
		switch (id) {
			case 0:
				return super.getProp(propriete);
			case 6:
				return new WDXMLSignatureInformationCleProperty(this);
			case 7:
				return new WDXMLSignatureReferenceProperty(this);
			default:
				// A property never set reads as an empty string.
				return valeurs[id] != null ? valeurs[id] : new WDChaine();
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		final int id = getPropertyId(propriete);
		if (id >= 1 && id <= 5) {
			valeurs[id] = valeur.getValeur().getClone();
		}
		else {
			super.setProp(propriete, valeur);
		}
	}

	@Override
	public int getElementCount(int propertyId) {
		// Key information always counts 1; any other id counts the references added so far.
		return propertyId == 6 ? 1 : references.size();
	}

	@Override
	public WDObjet getElementAt(int propertyId, int index) {
		if (propertyId == 6) {
			return index == 0 ? informationCle : null;
		}
		// Reading at index size appends a new empty reference, so assigning to the next element
		// grows the list one by one. Example: with 2 references, index 2 creates the third, while
		// index 3 gives null.
		if (index == references.size()) {
			references.add(new WDXMLSignatureReference());
		}
		return index >= 0 && index < references.size() ? references.get(index) : null;
	}
}
