/*
 * Keeps the result and received XML of a WDWSClient's last call, which the client sets through
 * setReponse after every invocation. Properties mapped by WSResponsePropertyOrdinalMap expose the
 * result, the XML text and a WSReponsePartieProperties view. As a PropertyOwner, it lists the
 * result entity's members as its elements.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.PropertyOwner;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Réponse d'un appel de service web (wsRéponse) : celle du dernier appel d'un {@link WDWSClient}. ..Valeur est ce que
 * l'appel a rendu (l'entité de l'élément de sortie), ..SourceXML le texte XML reçu, ..PartieReponse les éléments de
 * cette entité. Celle d'un identifiant de la bibliothèque native, absente ici, est créée vide.
 */
public class WDWSReponseJNI extends WDObjet implements PropertyOwner {

	/**
	 * Starts as an empty string, so reading ..Valeur before any call never gives null.
	 */
	private WDObjet valeur = new WDChaine();
	private String sourceXML = "";

	public WDWSReponseJNI() {
	}

	public WDWSReponseJNI(long identifiant) {
		this();
	}

	/** Réponse reçue par le client : la valeur rendue (null si l'appel a échoué) et le texte reçu. */
	void setReponse(WDObjet valeur, String sourceXML) {
		// A failed call, which passes a null result, resets both fields to empty instead of
		// keeping the previous response.
		this.valeur = valeur != null ? valeur : new WDChaine();
		this.sourceXML = sourceXML != null ? sourceXML : "";
	}

	int getIntProperty(EWDPropriete propriete) {
		// The argument is ignored: the count is the result entity's member count, or 0 when the
		// result is a simple value or an empty string.
		return valeur instanceof WDWSEntiteXSD ? ((WDWSEntiteXSD) valeur).wrapper.getIntProperty(EWDPropriete.PROP_MEMBRES) : 0;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (WSResponsePropertyOrdinalMap.ordinals[propriete.ordinal()]) {
			case 1:
				return valeur;
			case 2:
				return new WDChaine(sourceXML);
			case 3:
				// A new view is built on this object each time the property is read.
				return new WSReponsePartieProperties(this);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public int getElementCount(int propertyId) {
		// propertyId is ignored, so every element list is the list of the result's members.
		return getIntProperty(EWDPropriete.PROP_PARTIEREPONSE);
	}

	@Override
	public WDObjet getElementAt(int propertyId, int index) {
		// A result that is not an entity has no elements. An index out of range gives null through
		// the wrapper's bounds check.
		return valeur instanceof WDWSEntiteXSD ? ((WDWSEntiteXSD) valeur).wrapper.getElementAt(EWDPropriete.PROP_MEMBRES.ordinal(), index) : null;
	}
}
