/*
 * Subclass with no behaviour of its own; its arguments go to XmlQualifiedName, namespace first and
 * then the local name.
 */
package fr.pcsoft.wdjava.xml;

/**
 * Nom qualifié XML sous le nom que lui donnent les descriptions de services web : c'est un {@link XmlQualifiedName}, et
 * ses appelants passent comme ceux de XmlQualifiedName l'espace de nom, puis le nom local.
 */
public class QualifiedName extends XmlQualifiedName {

	public QualifiedName(String namespace, String name) {
		super(namespace, name);
	}
}
