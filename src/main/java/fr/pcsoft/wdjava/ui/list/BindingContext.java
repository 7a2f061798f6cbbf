package fr.pcsoft.wdjava.ui.list;

/**
 * Liaison d'un champ liste à une source parcourue enregistrement par enregistrement.
 */
public interface BindingContext<T> extends DataBinding<T> {

	/** La source se place sur l'enregistrement de l'élément de cet indice. */
	boolean selectAt(int indice);
}
