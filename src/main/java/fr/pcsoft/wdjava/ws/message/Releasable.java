/*
 * Contract for model nodes that can drop their references and report their Catalog.
 */
package fr.pcsoft.wdjava.ws.message;

public interface Releasable
{
	void release();

	Catalog getCatalog();
}
