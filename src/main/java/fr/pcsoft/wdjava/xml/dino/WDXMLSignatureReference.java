/*
 * Stores a reference's settings: ids 1 and 2 from WDXMLSignatureReferencePropertyOrdinals are kept
 * in valeurs, and id 3 returns a wrapper over the transformations list, which getElementAt grows
 * on demand. Nothing is hashed or checked here.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.PropertyOwner;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.util.ArrayList;
import java.util.List;

/**
 * Référence signée d'une signature XML (type xmlSignatureRéférence) : algorithme de hachage, URI de la partie signée et
 * transformations (..Transformation : lire l'élément qui suit le dernier en ajoute un).
 */
public class WDXMLSignatureReference extends WDObjet implements PropertyOwner {

	/**
	 * Indexed by property id; only slots 1 and 2 are used.
	 */
	private final WDObjet[] valeurs = new WDObjet[3];
	private final List<WDObjet> transformations = new ArrayList<WDObjet>();

	public WDXMLSignatureReference() {
	}

	/** L'identifiant désigne une référence de la bibliothèque native, absente ici : la référence est créée vide. */
	public WDXMLSignatureReference(long identifiant) {
		this();
	}

	int getPropertyId(EWDPropriete propriete) {
		return WDXMLSignatureReferencePropertyOrdinals.ordinals[propriete.ordinal()];
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		final int id = getPropertyId(propriete);
		switch (id) {
			case 0:
				return super.getProp(propriete);
			case 3:
				return new WDXMLSignatureReferenceTransformationProperty(this);
			default:
				// A value never set reads as an empty string.
				return valeurs[id] != null ? valeurs[id] : new WDChaine();
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		final int id = getPropertyId(propriete);
		if (id == 1 || id == 2) {
			valeurs[id] = valeur.getValeur().getClone();
		}
		else {
			super.setProp(propriete, valeur);
		}
	}

	@Override
	public int getElementCount(int propertyId) {
		// propertyId is ignored because transformations is the only collection.
		return transformations.size();
	}

	@Override
	public WDObjet getElementAt(int propertyId, int index) {
		// Reading one past the end appends an empty string, so writing to the next index adds a
		// transformation. Example: with none yet, index 0 creates the first and index 1 gives
		// null.
		if (index == transformations.size()) {
			transformations.add(new WDChaine());
		}
		return index >= 0 && index < transformations.size() ? transformations.get(index) : null;
	}
}
