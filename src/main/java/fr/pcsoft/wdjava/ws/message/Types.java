/*
 * Holds the XML schemas of a service description as a list of Scope objects, each created by
 * createSchema and owned by this node. findType and findElement search the schemas in creation
 * order and return the first match, or null when none matches.
 */
package fr.pcsoft.wdjava.ws.message;

import fr.pcsoft.wdjava.ws.message.value.NamedNode;
import fr.pcsoft.wdjava.ws.message.value.Scope;
import fr.pcsoft.wdjava.ws.message.value.Target2;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.LinkedList;

/**
 * Classe Types.
 */
public class Types extends XmlNode {
	// Les schemas
	private LinkedList<Scope> schemas = null;

	/**
	 * @see fr.pcsoft.wdjava.ws.message.XmlNode#release()
	 */
	@Override
	public void release() {
		super.release();
		if (null != schemas) {
			for (Scope schema : schemas) {
				schema.clear();
			}
			schemas.clear();
			schemas = null;
		}
	}

	/**
	 * @param pName
	 * @return Target2
	 */
	public final Target2 findType(Object pName) {

		XmlQualifiedName qname;
		// At least one createSchema call must come first, because schemas is read here without a
		// null check.
		for (Scope schema : schemas) {
			// A plain name is qualified with each schema's namespace in turn, so "Item" is tried
			// as (nsA, Item) and then (nsB, Item); an XmlQualifiedName is used unchanged.
			qname = pName instanceof XmlQualifiedName ? (XmlQualifiedName) pName
					: new XmlQualifiedName(schema.getNamespace(), pName.toString());
			Target2 res = schema.findLeaf(qname);
			if (null != res) {
				return res;
			}
		}

		return null;
	}

	/**
	 * @param pLocation
	 * @return Scope
	 */
	public Scope createSchema(String pLocation) {
		Scope schema = new Scope(pLocation);
		schema.setOwner(this);
		if (null == schemas) {
			schemas = new LinkedList<Scope>();
		}
		schemas.add(schema);
		return schema;
	}

	/**
	 * Constructeur
	 */
	public Types() {
		super(new XmlQualifiedName(""));
	}

	/**
	 * @param pObjectName
	 * @return NamedNode
	 */
	public final NamedNode findElement(Object pObjectName) {
		XmlQualifiedName qname;
		for (Scope schema : schemas) {
			qname = pObjectName instanceof XmlQualifiedName ? (XmlQualifiedName) pObjectName
					: new XmlQualifiedName(schema.getNamespace(), pObjectName.toString());
			NamedNode res = schema.findElement(qname);
			if (null != res) {
				return res;
			}
		}

		return null;
	}
}
