/*
 * Language view of a DOM attribute. Properties chosen through PropertyOrdinalMap read the
 * attribute's name, value and namespace, and ..Valeur writes its value back into the DOM node.
 * Without an attribute, every read is empty, and writes go to WDObjet's default handling.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.xml.XmlUtils;

import org.w3c.dom.Attr;

/**
 * Attribut d'un noeud XML (type xmlAttribut) sur un attribut DOM : ..Nom, ..Valeur (modifiable), ..Namespace et
 * ..Vide (valeur vide ou attribut absent).
 */
public class WDXMLAttribut extends WDObjet {

	private final Attr attribut;

	public WDXMLAttribut() {
		this((Attr) null);
	}

	/** L'identifiant désigne un attribut de la bibliothèque native, absente ici : l'attribut est créé vide. */
	public WDXMLAttribut(long identifiant) {
		// The identifier is ignored, so the attribute starts with no DOM node.
		this();
	}

	WDXMLAttribut(Attr attribut) {
		this.attribut = attribut;
	}

	@Override
	public String getString() {
		return attribut != null ? attribut.getValue() : "";
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (PropertyOrdinalMap.propertyIndex[propriete.ordinal()]) {
			case 1:
				return new WDChaine(attribut != null ? XmlUtils.getNodeName(attribut, false) : "");
			case 2:
				return new WDChaine(getString());
			case 3:
				// With no attribute, an empty namespace object is returned instead of null.
				return attribut != null ? new WDXMLNamespace(attribut.getPrefix(), attribut.getNamespaceURI()) : new WDXMLNamespace();
			case 4:
				return new WDBooleen(getString().isEmpty());
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		// The value is changed on the DOM node itself, so the change shows in the document that
		// owns it.
		if (attribut != null && PropertyOrdinalMap.propertyIndex[propriete.ordinal()] == 2) {
			attribut.setValue(valeur.getString());
		}
		else {
			super.setProp(propriete, valeur);
		}
	}
}
