/*
 * Holds a namespace as a prefix and a URI, both read and written as strings through
 * WDXMLNamespacePropertyOrdinals (1 the prefix, 2 the URI); converted to a string, it gives its
 * URI.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Espace de nom XML (type xmlNamespace) : son préfixe (..Nom) et son URI (..URI).
 */
public class WDXMLNamespace extends WDObjet {

	private String nom;
	private String uri;

	public WDXMLNamespace() {
		this(null, null);
	}

	/** L'identifiant désigne un espace de nom de la bibliothèque native, absente ici : l'espace de nom est créé vide. */
	public WDXMLNamespace(long identifiant) {
		this();
	}

	WDXMLNamespace(String nom, String uri) {
		// Null becomes empty, so getString and the properties never give null, for example for a
		// node without a namespace.
		this.nom = nom != null ? nom : "";
		this.uri = uri != null ? uri : "";
	}

	@Override
	public String getString() {
		return uri;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (WDXMLNamespacePropertyOrdinals.ordinals[propriete.ordinal()]) {
			case 1:
				return new WDChaine(nom);
			case 2:
				return new WDChaine(uri);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (WDXMLNamespacePropertyOrdinals.ordinals[propriete.ordinal()]) {
			case 1:
				nom = valeur.getString();
				break;
			case 2:
				uri = valeur.getString();
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}
}
