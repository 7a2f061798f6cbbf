/*
 * Wraps one schema element (elementType) and its SOAP value. The value stays null until it is
 * first needed and is then built empty from the element's resolved type. getElement returns either
 * a child that shares a field of this value or an XSDElementCollection for a repeated child.
 * Values and properties are delegated to the WDXSDEntiteJNI wrapper created in the constructor.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ws.message.Catalog;
import fr.pcsoft.wdjava.ws.message.value.GroupNode;
import fr.pcsoft.wdjava.ws.message.value.NamedNode;
import fr.pcsoft.wdjava.ws.message.value.Reference;
import fr.pcsoft.wdjava.ws.message.value.Target2;
import fr.pcsoft.wdjava.ws.soap.CompositeValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

/**
 * Entité XSD d'un service web : un élément du schéma d'une description WSDL et sa valeur SOAP, créée vide d'après son
 * type à la première lecture. Ses éléments fils se lisent par leur nom (un élément répété donne la collection de ses
 * occurrences) et partagent sa valeur ; ses propriétés sont celles de son {@link WDXSDEntiteJNI}.
 */
public class WDWSEntiteXSD extends WDObjet {

	final Catalog catalog;
	NamedNode elementType;
	/**
	 * Null until allocateValue, createChild or a response fills it; while null, getString returns
	 * an empty string.
	 */
	SoapValue value = null;
	/** Propriétaire de l'entité, que reprennent les éléments d'une collection dont le type change. */
	WDWSEntiteXSD owner = null;
	/** Entité dont la valeur porte celle-ci (null pour une entité créée seule ou un élément de collection). */
	WDWSEntiteXSD parent = null;
	/**
	 * Created once per entity and pointing back to it; every property read and write goes through
	 * it.
	 */
	WDXSDEntiteJNI wrapper = null;

	/** Entité de l'élément (ou du type) de nom donné du catalogue ; sans élément de ce nom, elle n'a pas de fils. */
	public WDWSEntiteXSD(Catalog catalog, String nom) {
		// catalog must not be null here, since findElement is called on it.
		this(catalog, catalog.findElement(nom));
	}

	public WDWSEntiteXSD(Catalog catalog, NamedNode elementType) {
		this.catalog = catalog;
		this.elementType = elementType;
		createWrapper();
	}

	final void createWrapper() {
		wrapper = new WDXSDEntiteJNI(this);
	}

	final NamedNode getElementType() {
		return elementType;
	}

	final SoapValue getValue() {
		return value;
	}

	/** Valeur vide de l'élément, d'après son type. */
	final void allocateValue() {
		value = getXSDType().toRuntime();
		// The value is named after the element, so fields and siblings can later be found by that
		// name.
		value.setText(elementType.getName());
	}

	final Target2 getXSDType() {
		return elementType.resolveTarget();
	}

	final String getXSDTypeName() {
		return getXSDType().getName();
	}

	@Override
	public WDWSEntiteXSD getElement(String nom) {
		return getElement(nom, true);
	}

	/** Elément fils de ce nom (la collection de ses occurrences s'il se répète), null si le type n'en a pas. */
	@Override
	public WDWSEntiteXSD getElement(String nom, boolean modeGet) {
		// Null when there is no element type or the type is not a group, so a simple type has no
		// children.
		final Target2 type = elementType != null ? getXSDType() : null;
		final Reference fils = type instanceof GroupNode ? ((GroupNode) type).getChildByName(nom) : null;
		if (fils == null) {
			return null;
		}
		// Allocating on the first child access lets callers fill nested fields of an entity that
		// is still empty.
		if (value == null) {
			allocateValue();
		}
		// A maxOccurs other than 1 gives a collection over all occurrences instead of a single
		// field.
		if (fils.getMaxOccurs() != 1) {
			return new XSDElementCollection(this, catalog, fils, fils);
		}
		// The value of a group type is read as a CompositeValue; a child with no matching field
		// gives null.
		final SoapValue champ = ((CompositeValue) value).findField(nom, false);
		return champ != null ? createChild(fils, champ) : null;
	}

	/** Elément fils sur le champ donné de la valeur. */
	final WDWSEntiteXSD createChild(NamedNode fils, SoapValue champ) {
		final WDWSEntiteXSD entite = new WDWSEntiteXSD(catalog, fils);
		// The child writes into this entity's field, so its changes show in this value. parent
		// also drives the ..Frère list.
		entite.parent = this;
		entite.value = champ;
		return entite;
	}

	@Override
	public String getString() {
		return value != null ? value.getWDObjet().getString() : "";
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Assignment goes through the wrapper, so a class instance is spread over the child
		// elements.
		wrapper.setValeur(valeur);
	}

	@Override
	public void setValeur(String valeur) {
		setValeur(new WDChaine(valeur));
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		return wrapper.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		wrapper.setProp(propriete, valeur);
	}

	@Override
	public void release() {
		// Drops the value and the parent link, while elementType, catalog and wrapper stay.
		value = null;
		parent = null;
	}
}
