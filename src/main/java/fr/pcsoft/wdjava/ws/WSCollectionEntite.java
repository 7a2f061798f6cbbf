package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.ParcoursSource;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.message.Catalog;
import fr.pcsoft.wdjava.ws.message.value.NamedNode;

abstract class WSCollectionEntite extends WDWSEntiteXSD implements IWDCollection, ParcoursSource {

	WSCollectionEntite(Catalog _catalogue, NamedNode _typeElement) {
		super(_catalogue, _typeElement);
	}


	public abstract void setElements(IWDCollection _collection);

	public abstract WDObjet createElement();

	@Override
	public WDObjet getSourceObjet() {
		return createElement();
	}

	@Override
	public WDObjet getDefaultObjet() {
		return createElement();
	}

}
