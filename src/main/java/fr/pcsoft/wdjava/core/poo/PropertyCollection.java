/*
 * Exposes one collection property of an owner object as a language collection that refuses
 * additions. The count and the elements are fetched from the owner on every call under
 * getCollectionPropertyId, and nothing is cached. A special-element collection forwards every
 * property except the count to its first element.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Propriété d'un objet dont la valeur est une collection (..NoeudFils, ..Attribut, ...) : ses éléments, que l'objet
 * ({@link PropertyOwner}) donne d'après l'identifiant de la propriété, se lisent par indice (à partir de 1) ou par nom
 * (..Nom de l'élément), se comptent (..Occurrence) et se parcourent. Un nom absent donne un élément vide, qui n'existe
 * pas. Une propriété « élément spécial » désigne un seul élément : ses propriétés sont celles de cet élément.
 */
public abstract class PropertyCollection extends WDObjet implements IWDCollection {

	private final PropertyOwner owner;

	protected PropertyCollection(WDObjet owner) {
		// The owner must implement PropertyOwner; otherwise the cast throws ClassCastException
		// here.
		this.owner = (PropertyOwner) owner;
	}

	protected boolean isSpecialElement() {
		return false;
	}

	/** Identifiant de la propriété, que l'objet connaît ; 0 pour la seule collection de l'objet. */
	protected int getCollectionPropertyId() {
		return 0;
	}

	/** Vrai si des éléments peuvent être modifiés. */
	protected boolean isEditable() {
		return false;
	}

	public abstract int getTypeElement();

	public abstract Class getElementClass();

	protected int getElementCount() {
		return owner.getElementCount(getCollectionPropertyId());
	}

	@Override
	public long getNbElementTotal() {
		return getElementCount();
	}

	@Override
	public WDObjet getElementByIndice(long indice) {
		// Passes the index straight to the owner, which counts from 0 and answers null past the
		// end.
		return owner.getElementAt(getCollectionPropertyId(), (int) indice);
	}

	@Override
	public WDObjet get(int indice) {
		// The language index goes through NumberParser.toIndex first; a null element raises a
		// fatal error that names the index and the count.
		final WDObjet element = getElementByIndice(NumberParser.toIndex(indice));
		if (element == null) {
			WDErreurManager.raiseError("L'indice " + indice + " est hors de la collection (" + getElementCount() + " éléments).");
		}
		return element;
	}

	@Override
	public WDObjet getElement(String nom, boolean modeGet) {
		// Linear scan by exact, case-sensitive name in which the first match wins; with no match,
		// a new empty element is returned rather than null.
		for (int i = 0, n = getElementCount(); i < n; i++) {
			final WDObjet element = getElementByIndice(i);
			if (element.getProp(EWDPropriete.PROP_NOM).getString().equals(nom)) {
				return element;
			}
		}
		return createElement();
	}

	/** Elément vide, qui n'existe pas. */
	@Override
	public WDObjet createElement() {
		try {
			// Needs a no-argument constructor on the element class.
			return (WDObjet) getElementClass().getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e) {
			WDErreurManager.raiseError("Pas d'élément vide de type " + getElementClass().getSimpleName() + ".");
			// Not reached, because raiseError always throws.
			return null;
		}
	}

	/** Les éléments sont ceux de l'objet : on n'en ajoute pas. */
	@Override
	public WDObjet addElement(WDObjet valeur, int options) {
		WDErreurManager.raiseError("On n'ajoute pas d'élément à la propriété " + getNomType() + ".");
		return null;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// Checked before the special-element branch, so the count is always that of the collection
		// itself.
		if (propriete == EWDPropriete.PROP_OCCURRENCE) {
			return new WDEntier4(getElementCount());
		}
		// A special element is read through get(1), which raises an error when the collection is
		// empty.
		return isSpecialElement() ? get(1).getProp(propriete) : super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		if (isSpecialElement()) {
			get(1).setProp(propriete, valeur);
		}
		else {
			super.setProp(propriete, valeur);
		}
	}
}
