/*
 * Holds a parsed DOM document and a cursor, courant, that starts on the document itself. suivant
 * moves the cursor in document order and sets it to null after the last node. getProp, getString
 * and the attribute collections all read courant, and when it is null they answer with empty or
 * zero values. Property ids come from WDXMLNodePropertyOrdinals: 1 is depth, 2 node type, 3 name,
 * 4 text and 5 namespace, while 6 to 8 return wrapper objects over this reader.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.PropertyOwner;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.XmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Lecteur XML (type xmlLecteur) : un curseur qui passe d'un noeud au suivant dans l'ordre du texte XML (suivant) ; ses
 * propriétés décrivent le noeud courant (profondeur, type, nom, valeur, espace de nom, attributs, déclarations
 * d'espaces de nom). Avant le premier noeud il est sur le document.
 */
public class WDXMLLecteur extends WDObjet implements PropertyOwner {

	/** Identifiant du lecteur dans la bibliothèque native : celui que donne sa fabrique, 0 pour un lecteur neuf. */
	long jniIdentifier;

	private Document document = XmlUtils.createEmptyDocument();
	/**
	 * Field initializers run in order, so courant points at the empty document created just above;
	 * swapping the two lines would leave it null.
	 */
	private Node courant = document;

	public WDXMLLecteur() {
	}

	/** L'identifiant désigne un lecteur de la bibliothèque native, absente ici : le lecteur est créé vide. */
	public WDXMLLecteur(long identifiant) {
		this.jniIdentifier = identifiant;
	}

	/**
	 * Delegates to getPropertyId, so both give the same number.
	 */
	int resolvePropertyId(EWDPropriete propriete) {
		return getPropertyId(propriete);
	}

	int getPropertyId(EWDPropriete propriete) {
		return WDXMLNodePropertyOrdinals.ordinals[propriete.ordinal()];
	}

	/** Le lecteur lit le texte XML ou le buffer ; il se place avant le premier noeud. */
	@Override
	public void setValeur(WDObjet valeur) {
		try {
			// The assignments run only after a successful parse, so on an error the old document
			// and cursor stay as they were and only the error is reported.
			document = XmlUtils.parseDocumentFromMemo(XmlUtils.getDocumentBuilder(), valeur, null);
			courant = document;
		}
		catch (XmlException e) {
			WDErreurManager.reportError(e.getMessage(), new String[] { e.getDetail() });
		}
	}

	/** Passe au noeud suivant ; faux après le dernier. */
	public boolean suivant() {
		// Once past the end the reader stays there; only a successful setValeur rewinds it.
		if (courant == null) {
			return false;
		}
		// Descends first: a node with children moves to its first child.
		Node suivant = courant.getFirstChild();
		// Otherwise climbs from the current node toward the document, taking the first next
		// sibling found, and stops at the document. Example with <a><b/>t</a>: from b the sibling
		// text t is next; from t there is no sibling, a has none either, the climb reaches the
		// document and suivant stays null.
		for (Node noeud = courant; suivant == null && noeud != document; noeud = noeud.getParentNode()) {
			suivant = noeud.getNextSibling();
		}
		// A null cursor marks the end for getProp, getString and the collections.
		courant = suivant;
		return suivant != null;
	}

	@Override
	public String getString() {
		return courant != null ? XmlUtils.getNodeText(courant, true) : "";
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		final int id = getPropertyId(propriete);
		// Ids 1 to 5 read courant directly, so after the end they get typed empty values instead.
		// Ids 6 to 8 still return their wrappers, whose collections are empty because
		// getElementCount gives 0.
		if (courant == null && id >= 1 && id <= 5) {
			// Après le dernier noeud : nom et valeur vides, profondeur et type nuls.
			return id <= 2 ? new WDEntier4(0) : id == 5 ? new WDXMLNamespace() : new WDChaine();
		}
		switch (id) {
			case 1:
				int profondeur = 0;
				// Counts ancestors strictly between the node and the document: a root element has
				// depth 0 and its child depth 1.
				for (Node parent = courant.getParentNode(); parent != null && parent != document; parent = parent.getParentNode()) {
					profondeur++;
				}
				return new WDEntier4(profondeur);
			case 2:
				// The raw DOM node type constant, for example 1 for an element and 3 for a text
				// node.
				return new WDEntier4(courant.getNodeType());
			case 3:
				return new WDChaine(XmlUtils.getNodeName(courant, false));
			case 4:
				return new WDChaine(getString());
			case 5:
				// Prefix and URI are null for a node without a namespace; WDXMLNamespace turns
				// them into empty strings.
				return new WDXMLNamespace(courant.getPrefix(), courant.getNamespaceURI());
			case 6:
				return new WDXMLLecteurAttributeType(this);
			case 7:
				return new WDXMLLecteurNamespaceProperty(this);
			case 8:
				return new WDXMLLecteurType(this);
			default:
				return super.getProp(propriete);
		}
	}

	/** Attributs (..Attribut) et déclarations d'espaces de nom (..NamespaceDeclare) du noeud courant. */
	@Override
	public int getElementCount(int propertyId) {
		// propertyId 7 selects the xmlns declarations and any other id the ordinary attributes.
		// Nodes other than elements have no attribute map, which WDXMLNoeud.attributs turns into
		// an empty list.
		return courant != null ? WDXMLNoeud.attributs(courant, propertyId == 7).size() : 0;
	}

	@Override
	public WDObjet getElementAt(int propertyId, int index) {
		// Null when past the end or when the index is out of range.
		return courant != null ? WDXMLNoeud.element(WDXMLNoeud.attributs(courant, propertyId == 7), index) : null;
	}
}
