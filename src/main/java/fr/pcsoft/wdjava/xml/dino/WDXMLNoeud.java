/*
 * Wraps one DOM node, or none when noeud is null, and maps property ids from
 * WDXMLNoeudPropertyOrdinals to reads and writes of that node. The collection properties 8 to 13
 * share one path. getProp returns a wrapper object, whose elements come from getElementCount and
 * getElementAt. Both build a fresh list with noeuds and turn an entry into a language object with
 * element. The static helpers enfants, attributs, element and sourceXML are also used by
 * WDXMLDocument, WDXMLLecteur and WDXPathResultat.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.PropertyOwner;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.XmlSerializer2;
import fr.pcsoft.wdjava.xml.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Noeud d'un document XML (type xmlNoeud) sur un noeud DOM de javax.xml : ses propriétés lisent et modifient le
 * noeud. Un noeud cherché par son nom et absent n'existe pas (..Existe est faux, ses textes sont vides).
 */
public class WDXMLNoeud extends WDObjet implements PropertyOwner {

	/**
	 * A node object never changes which DOM node it wraps; property writes change the DOM node
	 * itself.
	 */
	final Node noeud;

	public WDXMLNoeud() {
		this((Node) null);
	}

	/** L'identifiant désigne un noeud de la bibliothèque native, absente ici : le noeud est créé vide. */
	public WDXMLNoeud(long identifiant) {
		this();
	}

	WDXMLNoeud(Node noeud) {
		this.noeud = noeud;
	}

	int getPropertyId(EWDPropriete propriete) {
		return WDXMLNoeudPropertyOrdinals.ordinals[propriete.ordinal()];
	}

	@Override
	public String getString() {
		return noeud != null ? XmlUtils.getNodeText(noeud, true) : "";
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		final int id = getPropertyId(propriete);
		// Ids 2 to 6 would dereference the missing node, so they get typed empty values. Id 1 is
		// already empty through getString, 7 reports false, and 8 to 13 give wrappers over empty
		// lists.
		if (noeud == null && id >= 2 && id <= 6) {
			// Noeud absent : nom et sources vides, type et occurrence nuls.
			return id == 4 || id == 6 ? new WDEntier4(0) : id == 5 ? new WDXMLNamespace() : new WDChaine();
		}
		switch (id) {
			case 1:
				return new WDChaine(getString());
			case 2:
				return new WDChaine(XmlUtils.getNodeName(noeud, false));
			case 3:
				// The serialized markup of the node and its descendants, through sourceXML.
				return new WDChaine(sourceXML(noeud));
			case 4:
				return new WDEntier4(noeud.getNodeType());
			case 5:
				return new WDXMLNamespace(noeud.getPrefix(), noeud.getNamespaceURI());
			case 6:
				// Number of element siblings with this node's name, this node included, computed
				// by the default branch of noeuds, which id 12 reaches.
				return new WDEntier4(noeuds(12).size());
			case 7:
				// The one property that tells a missing node apart: false when noeud is null.
				return new WDBooleen(noeud != null);
			case 8:
				return new WDXMLNoeudFilsProperty(this);
			case 9:
				return new WDXMLNoeudAttributProperty(this);
			case 10:
				return new WDXMLNoeudNamespaceProperty(this);
			case 11:
				return new WDXMLNoeudParentNomProperty(this);
			case 12:
				return new WDXMLNoeudHomonymeProperty(this);
			case 13:
				return new WDXMLNoeudAttributParNomProperty(this);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		// A missing node sends every id to 0, so writes go to WDObjet's default handling and never
		// reach the DOM.
		switch (noeud != null ? getPropertyId(propriete) : 0) {
			case 1:
				// On an element this replaces all its children with a single text node.
				noeud.setTextContent(valeur.getString());
				break;
			case 2:
				// Keeps the current namespace URI and gives the node the new qualified name.
				noeud.getOwnerDocument().renameNode(noeud, noeud.getNamespaceURI(), valeur.getString());
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public int getElementCount(int propertyId) {
		// Each call builds a new list, so counts and indexes reflect the DOM at that moment.
		return noeuds(propertyId).size();
	}

	@Override
	public WDObjet getElementAt(int propertyId, int index) {
		return element(noeuds(propertyId), index);
	}

	/** Noeuds des propriétés collections : fils, attributs, déclarations d'espaces de nom, éléments fils, homonymes. */
	private List<Node> noeuds(int propertyId) {
		// A missing node has empty collections.
		if (noeud == null) {
			return new ArrayList<Node>();
		}
		switch (propertyId) {
			case 8:
				return enfants(noeud, false);
			case 9:
			// 13 lists the same ordinary attributes as 9; they differ only by their wrapper
			// objects.
			case 13:
				return attributs(noeud, false);
			case 10:
				return attributs(noeud, true);
			case 11:
				return enfants(noeud, true);
			default:
				// Any other id, 12 from getProp, gives the parent's element children that have the
				// same node name as this one.
				final List<Node> homonymes = enfants(noeud.getParentNode(), true);
				// Walking backwards means remove(i) shifts only entries already checked. Example:
				// siblings a, b, a seen from an a keep a, a, so the count is 2.
				for (int i = homonymes.size() - 1; i >= 0; i--) {
					if (!homonymes.get(i).getNodeName().equals(noeud.getNodeName())) {
						homonymes.remove(i);
					}
				}
				return homonymes;
		}
	}

	/** Noeuds fils (sans les commentaires), ou seulement les éléments fils. */
	static List<Node> enfants(Node parent, boolean elements) {
		final List<Node> enfants = new ArrayList<Node>();
		for (Node fils = parent.getFirstChild(); fils != null; fils = fils.getNextSibling()) {
			// With elements set, only element nodes pass; otherwise every child except comments,
			// so text, whitespace, CDATA and processing instructions count.
			if (elements ? fils.getNodeType() == Node.ELEMENT_NODE : fils.getNodeType() != Node.COMMENT_NODE) {
				enfants.add(fils);
			}
		}
		return enfants;
	}

	/** Attributs du noeud, ou ses déclarations d'espaces de nom (attributs xmlns). */
	static List<Node> attributs(Node noeud, boolean declarations) {
		final List<Node> attributs = new ArrayList<Node>();
		final NamedNodeMap map = noeud.getAttributes();
		for (int i = 0; map != null && i < map.getLength(); i++) {
			// An attribute counts as a declaration when its namespace URI is the xmlns one;
			// comparing that test with declarations keeps one kind or the other.
			if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(map.item(i).getNamespaceURI()) == declarations) {
				attributs.add(map.item(i));
			}
		}
		return attributs;
	}

	/** Objet du langage sur le noeud d'indice donné : noeud, attribut ou déclaration d'espace de nom. */
	static WDObjet element(List<Node> noeuds, int index) {
		// An out-of-range index gives null rather than an exception.
		if (index < 0 || index >= noeuds.size()) {
			return null;
		}
		final Node noeud = noeuds.get(index);
		if (noeud.getNodeType() != Node.ATTRIBUTE_NODE) {
			return new WDXMLNoeud(noeud);
		}
		if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(noeud.getNamespaceURI())) {
			// For xmlns:p the local name p becomes the namespace name; a default declaration xmlns
			// has no prefix and gets an empty name. The attribute value is the URI.
			return new WDXMLNamespace(noeud.getPrefix() != null ? noeud.getLocalName() : "", noeud.getNodeValue());
		}
		return new WDXMLAttribut((Attr) noeud);
	}

	/** Texte XML du noeud et de ses descendants. */
	static String sourceXML(Node noeud) {
		try {
			// Unlike WDXMLDocument.getString, passes the node's owner document with this node as
			// the part to write, false, and no encoding.
			return XmlSerializer2.serialize(noeud.getOwnerDocument(), noeud, false, null);
		}
		catch (XmlException e) {
			WDErreurManager.reportError(e.getMessage(), new String[] { e.getDetail() });
			return "";
		}
	}
}
