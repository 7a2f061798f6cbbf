/*
 * Evaluates an XPath expression once, in the constructor, and keeps the result. A node-set result
 * is split into attributes and other nodes, and the text of its first node becomes the value. An
 * expression that gives no node set has its string value kept, with estValeur set. Properties from
 * WDXMLValeurPropertyOrdinals then read that state: 1 is the value, 2 estValeur, and 3 and 4 are
 * wrappers whose elements come from getElementCount and getElementAt.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.PropertyOwner;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.xml.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Résultat d'une expression XPath (type xpathRésultat), évaluée par javax.xml.xpath sur un document ou un noeud : des
 * noeuds (..Noeud) et des attributs (..Attribut), ou une valeur (..EstValeur, ..Valeur) pour une expression qui donne
 * un nombre, un texte ou un booléen.
 */
public class WDXPathResultat extends WDObjet implements PropertyOwner {

	private final List<Node> noeuds = new ArrayList<Node>();
	private final List<Node> attributs = new ArrayList<Node>();
	/**
	 * Empty by default, so a result built from an identifier reads as empty.
	 */
	private String valeur = "";
	private boolean estValeur;

	public WDXPathResultat() {
	}

	/** L'identifiant désigne un résultat de la bibliothèque native, absente ici : le résultat est créé vide. */
	public WDXPathResultat(long identifiant) {
		this();
	}

	/**
	 * @param contexte le document (xmlDocument) ou le noeud (xmlNoeud) sur lequel l'expression est évaluée.
	 */
	public WDXPathResultat(WDObjet contexte, String expression) {
		// A node context takes priority; otherwise the context is taken as a document, and its DOM
		// document is read directly.
		final WDXMLNoeud noeud = contexte.checkType(WDXMLNoeud.class);
		final Node source = noeud != null ? noeud.noeud : contexte.checkType(WDXMLDocument.class).document;
		// One XPath object serves both the node-set evaluation and the string fallback below.
		final XPath xpath = XPathFactory.newInstance().newXPath();
		try {
			// Asking for NODESET makes javax.xml.xpath throw when the expression gives a number,
			// string or boolean, which sends control to the catch.
			final NodeList liste = (NodeList) xpath.evaluate(expression, source, XPathConstants.NODESET);
			for (int i = 0; i < liste.getLength(); i++) {
				(liste.item(i).getNodeType() == Node.ATTRIBUTE_NODE ? attributs : noeuds).add(liste.item(i));
			}
			// Example: //a matching two elements fills noeuds with 2 entries and takes the first
			// one's text as the value; no match leaves the value empty with estValeur false.
			valeur = liste.getLength() > 0 ? XmlUtils.getNodeText(liste.item(0), true) : "";
		}
		catch (XPathExpressionException e) {
			// L'expression ne donne pas de noeuds : sa valeur en texte.
			try {
				// The second evaluation returns the string conversion; count(//a) with two matches
				// gives "2".
				valeur = xpath.evaluate(expression, source);
				estValeur = true;
			}
			catch (XPathExpressionException e1) {
				// If the string evaluation also fails, the error is raised and the lists stay
				// empty.
				WDErreurManager.raiseError(e1.getMessage());
			}
		}
	}

	int getPropertyId(EWDPropriete propriete) {
		return WDXMLValeurPropertyOrdinals.ordinals[propriete.ordinal()];
	}

	@Override
	public String getString() {
		return valeur;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (getPropertyId(propriete)) {
			case 1:
				return new WDChaine(valeur);
			case 2:
				return new WDBooleen(estValeur);
			case 3:
				return new WDXPathNoeudProperty(this);
			case 4:
				return new WDXPathAttributProperty(this);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public int getElementCount(int propertyId) {
		// propertyId 3 selects the nodes, any other id the attributes.
		return (propertyId == 3 ? noeuds : attributs).size();
	}

	@Override
	public WDObjet getElementAt(int propertyId, int index) {
		return WDXMLNoeud.element(propertyId == 3 ? noeuds : attributs, index);
	}
}
