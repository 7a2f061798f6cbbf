package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.message.Catalog;
import fr.pcsoft.wdjava.ws.message.value.NamedNode;

abstract class WSCollectionEntite extends WDWSEntiteXSD implements IWDCollection {

	WSCollectionEntite(Catalog _catalogue, NamedNode _typeElement) {
		super(_catalogue, _typeElement);
	}


	public abstract void setElements(IWDCollection _collection);

}
