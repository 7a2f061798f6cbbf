/*
 * Contract between a list control and its data source: the binding builds the control's items,
 * supplies the column values of the item being built, and reports size, readiness and loading
 * state. It is also told about item visibility, moves, enabled state and changed ranges.
 * BindingContext extends it with positioning the source on an item's record.
 */
package fr.pcsoft.wdjava.ui.list;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.BindingExpression;
import fr.pcsoft.wdjava.core.binding.StorageType;
import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Liaison d'un champ liste à sa source (une collection, un fichier de données...) : elle crée les
 * éléments du champ et donne à ses colonnes la donnée de l'élément en cours de création.
 */
public interface DataBinding<T> {

	/** Valeur de l'expression pour l'élément en cours de création, NO_VALUE si elle ne porte pas sur la source. */
	WDObjet getLinkedElement(BindingExpression expression);

	/** Recrée les éléments du champ depuis cet indice. */
	void resetBinding(int indice);

	void setSource(String source);

	void release();

	/** Refait la liaison sur sa source et crée les éléments du champ. */
	void refreshBinding() throws WDException;

	/**
	 * AbstractListNavigator calls this right after connect() inside refreshBinding.
	 */
	void addBindingItems();

	String getExpression();

	boolean isSuppressed();

	void updateTotalCount();

	boolean canLoad();

	void resetCursor();

	Object getItemAt(int indice);

	T getCollection();

	/**
	 * AbstractListNavigator hands the text straight to its navigate method.
	 */
	void handleCommand(String commande);

	boolean isReady();

	boolean isItemLocked(int indice);

	boolean isItemVisible(int indice);

	boolean acceptsObject(WDObjet donnee);

	void onItemVisibilityChanged(int indice, boolean visible);

	void onEnabledChanged(boolean actif);

	void onItemMoved(int indice, int nouvelIndice);

	boolean canMoveItem(int depuis, int vers);

	StorageType getStorageType();

	void onDetach();

	/** Nombre d'éléments de la source. */
	int computeSize();

	/**
	 * In AbstractListNavigator both this and computeSize return size().
	 */
	int getSize();

	void onRangeUpdated(int debut, int fin, boolean filtre);

	/** Attend que le chargement des éléments soit fini. */
	void waitUntilIdle();

	boolean supportsCache();

	boolean isBusy();

	void onItemChanged(int indice, boolean liaisons, boolean declencheurs);
}
