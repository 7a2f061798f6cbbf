/*
 * Tree node contract: parent, attaching to a container, clearing, and the owning document.
 */
package fr.pcsoft.wdjava.ui.svg;

public interface Node2 {
	Node2 getParent();
	public void attach(ChildNodes parent) throws SvgParseException;
	public void clear();
	public VectorImage getRoot();

}
