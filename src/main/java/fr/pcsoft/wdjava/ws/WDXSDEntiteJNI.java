package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.PropertyOwner;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ws.message.value.GroupNode;
import fr.pcsoft.wdjava.ws.soap.CompositeValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2clone.serialization.AttributeInfo;
import org.ksoap2clone.serialization.SoapObject;

/**
 * Propriétés d'une entité XSD (xsdEntité) : ..Valeur, ..Existe (valeur renseignée), ..Occurrence et ..Frère (les
 * éléments de même nom de l'entité parente, elle seule sans parente), ..Type et ..Membres (les éléments fils), sur une
 * {@link WDWSEntiteXSD}, et ..Attribut (les attributs de l'élément lu dans une réponse : une entité les donne pour membres).
 * Affecter un objet d'une classe copie ses membres dans les éléments fils de même nom (ou nom de mappage). Créée
 * depuis un identifiant de la bibliothèque native, absente ici, l'entité n'existe pas.
 */
public class WDXSDEntiteJNI extends WDObjet implements PropertyOwner {

	private WDWSEntiteXSD entite;
	/** Attributs, membres de l'entité que donne ..Attribut (null pour les autres). */
	private List<WDXSDAttributJNI> attributs = null;

	public WDXSDEntiteJNI() {
		this((WDWSEntiteXSD) null);
	}

	public WDXSDEntiteJNI(long identifiant) {
		this();
	}

	WDXSDEntiteJNI(WDWSEntiteXSD entite) {
		this.entite = entite;
	}

	void destroy() {
		entite = null;
	}

	int getIntProperty(EWDPropriete propriete) {
		return attributs != null ? attributs.size() : entites(propriete == EWDPropriete.PROP_MEMBRES ? propriete.ordinal() : 0).size();
	}

	WDXSDEntiteJNI findChild(String nom) {
		final WDWSEntiteXSD fils = entite != null ? entite.getElement(nom) : null;
		return fils != null ? fils.wrapper : null;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		final WDClasse objet = valeur.checkType(WDClasse.class);
		if (objet != null) {
			objet.parcourirMembres(new XSDMembreValueSetter(this));
		}
		else if (entite != null && entite.getElementType() != null) {
			if (entite.getValue() == null) {
				entite.allocateValue();
			}
			entite.getValue().setWDObjet(valeur);
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		final SoapValue valeur = entite != null ? entite.getValue() : null;
		switch (XSDNodePropertyOrdinalMap.ordinals[propriete.ordinal()]) {
			case 1:
				return valeur != null ? valeur.getWDObjet() : new WDChaine();
			case 2:
				return new WDBooleen(valeur != null && !valeur.isEmpty());
			case 3:
				return entite instanceof WSCollectionEntite ? ((WSCollectionEntite) entite).getOccurrence() : new WDEntier4(getIntProperty(propriete));
			case 4:
				return new WDChaine(entite != null && entite.getElementType() != null ? entite.getXSDTypeName() : "");
			case 6:
				return new XSDEntiteMembersElement(this);
			case 7:
				return new XSDEntiteSiblingProperties(this);
			case 8:
				return new XSDAttributMembersElement(attributs(valeur));
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		if (XSDNodePropertyOrdinalMap.ordinals[propriete.ordinal()] == 1) {
			setValeur(valeur);
		}
		else {
			super.setProp(propriete, valeur);
		}
	}

	@Override
	public int getElementCount(int propertyId) {
		return entites(propertyId).size();
	}

	@Override
	public WDObjet getElementAt(int propertyId, int index) {
		if (attributs != null) {
			return index >= 0 && index < attributs.size() ? attributs.get(index) : null;
		}
		final List<WDWSEntiteXSD> entites = entites(propertyId);
		return index >= 0 && index < entites.size() ? entites.get(index).wrapper : null;
	}

	// l'entité dont les membres sont les attributs de l'élément lu (aucun pour une valeur qui n'a pas été lue)
	private static WDXSDEntiteJNI attributs(SoapValue valeur) {
		final WDXSDEntiteJNI entite = new WDXSDEntiteJNI();
		entite.attributs = new ArrayList<WDXSDAttributJNI>();
		final SoapObject element = valeur instanceof CompositeValue ? ((CompositeValue) valeur).source : null;
		final AttributeInfo info = new AttributeInfo();
		for (int i = 0; element != null && i < element.getAttributeCount(); i++) {
			element.getAttributeInfo(i, info);
			entite.attributs.add(new WDXSDAttributJNI(info.name, info.value.toString()));
		}
		return entite;
	}

	/** Eléments fils (..Membres), ou éléments de même nom de l'entité parente, elle comprise (..Frère). */
	private List<WDWSEntiteXSD> entites(int propertyId) {
		final List<WDWSEntiteXSD> entites = new ArrayList<WDWSEntiteXSD>();
		final boolean membres = propertyId == EWDPropriete.PROP_MEMBRES.ordinal();
		final WDWSEntiteXSD parent = entite == null ? null : membres ? entite : entite.parent;
		if (parent == null || !(parent.getValue() instanceof CompositeValue)) {
			if (!membres && entite != null && entite.getValue() != null) {
				entites.add(entite);
			}
			return entites;
		}
		final CompositeValue champs = (CompositeValue) parent.getValue();
		final GroupNode type = (GroupNode) parent.getXSDType();
		for (int i = 0; i < champs.getPropertyCount(); i++) {
			final SoapValue champ = champs.getField(i);
			if (membres || champ.getText().equals(entite.getValue().getText())) {
				entites.add(parent.createChild(type.getChildByName(champ.getText()), champ));
			}
		}
		return entites;
	}
}
