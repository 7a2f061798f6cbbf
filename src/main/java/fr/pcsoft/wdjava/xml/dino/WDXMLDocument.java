/*
 * Wraps one DOM Document. setValeur replaces it by parsing a text or buffer, and getString turns
 * it back into XML text. Property ids come from XmlDocumentPropertyOrdinals: 1 reads or sets the
 * output encoding, 2 the XML version, and 3 and 4 return wrapper objects over this document. Those
 * wrappers get their elements from getElementCount and getElementAt, which both list only the
 * document's element children. The encodage field is shared by getString and property 1, and each
 * successful parse resets it.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.PropertyOwner;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.XmlSerializer2;
import fr.pcsoft.wdjava.xml.XmlUtils;

import org.w3c.dom.Document;

/**
 * Document XML (type xmlDocument) sur un document DOM de javax.xml. Il se lit d'un texte XML ou d'un buffer (son
 * encodage d'après sa marque BOM ou son en-tête) et s'écrit en texte XML (getString, dans l'encodage ..Encodage).
 */
public class WDXMLDocument extends WDObjet implements PropertyOwner {

	/**
	 * Starts as an empty document, so properties and getString work before any setValeur. It is
	 * package-visible because WDXPathResultat reads it as an XPath context.
	 */
	Document document = XmlUtils.createEmptyDocument();

	/** Encodage du texte écrit, ou null pour celui que déclare le document. */
	private String encodage;

	public WDXMLDocument() {
	}

	/** L'identifiant désigne un document de la bibliothèque native, absente ici : le document est créé vide. */
	public WDXMLDocument(long identifiant) {
		this();
	}

	/**
	 * Maps the enum ordinal to this type's local property number; numbers the switches don't
	 * handle fall through to WDObjet's defaults.
	 */
	int resolvePropertyId(EWDPropriete propriete) {
		return XmlDocumentPropertyOrdinals.ordinals[propriete.ordinal()];
	}

	@Override
	public void setValeur(WDObjet valeur) {
		try {
			// The assignment runs only after a successful parse, so on an error the old document
			// and encoding stay in place and only the error is reported.
			document = XmlUtils.parseDocumentFromMemo(XmlUtils.getDocumentBuilder(), valeur, null);
			encodage = null;
		}
		catch (XmlException e) {
			WDErreurManager.reportError(e.getMessage(), new String[] { e.getDetail() });
		}
	}

	@Override
	public String getString() {
		try {
			return XmlSerializer2.serialize(document, document, true, encodage);
		}
		catch (XmlException e) {
			WDErreurManager.reportError(e.getMessage(), new String[] { e.getDetail() });
			// After the report the result is an empty string, so callers never get null.
			return "";
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (resolvePropertyId(propriete)) {
			case 1:
				// An explicit encodage wins; otherwise the encoding read from the parsed
				// declaration is used.
				return new WDChaine(encodage != null ? encodage : document.getXmlEncoding());
			case 2:
				return new WDChaine(document.getXmlVersion());
			case 3:
				return new WDXMLDocumentRootNodeType(this);
			case 4:
				return new WDXMLDocumentParentNodeType(this);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (resolvePropertyId(propriete)) {
			case 1:
				// Only stored: the DOM document is not touched, so the new encoding shows in
				// getString and property 1 until the next successful setValeur.
				encodage = valeur.getString();
				break;
			case 2:
				document.setXmlVersion(valeur.getString());
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	/** Noeuds racines (..NoeudRacine) et racines par nom (..NoeudParNom) : les éléments de premier niveau. */
	@Override
	public int getElementCount(int propertyId) {
		// propertyId is ignored: both collection properties count the same list of element
		// children of the document, which leaves out prolog comments and processing instructions;
		// a document with one root element gives 1.
		return WDXMLNoeud.enfants(document, true).size();
	}

	@Override
	public WDObjet getElementAt(int propertyId, int index) {
		// An out-of-range index gives null through WDXMLNoeud.element; otherwise each call returns
		// a new WDXMLNoeud on that element.
		return WDXMLNoeud.element(WDXMLNoeud.enfants(document, true), index);
	}
}
