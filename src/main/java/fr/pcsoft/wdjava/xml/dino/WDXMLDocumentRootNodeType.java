/*
 * Describes a non-extensible indexed property of a WDXMLDocument holding WDXMLNoeud items, with
 * its id resolved by the document from PROP_NOEUDRACINE.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.IndexedPropertyType;

class WDXMLDocumentRootNodeType extends IndexedPropertyType {
	/**
	 * Held here so getIndexedPropertyId can ask this document to resolve the id.
	 */
	final WDXMLDocument document;

	@Override
	protected boolean isExtensible() {
		return false;
	}

	@Override
	protected int getIndexedPropertyId() {
		// Asks the document each time rather than caching the id.
		return document.resolvePropertyId(EWDPropriete.PROP_NOEUDRACINE);
	}

	@Override
	public Class getItemClass() {
		return WDXMLNoeud.class;
	}

	WDXMLDocumentRootNodeType(WDXMLDocument document) {
		super(document);
		this.document = document;
	}

	@Override
	public int getTypeElement() {
		return 111;
	}
}
