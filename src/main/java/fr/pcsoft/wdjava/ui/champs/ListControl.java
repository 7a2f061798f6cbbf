/*
 * Contract a bound list field offers to its data binding: counts at three levels, creation and
 * removal of bound items by index, stored values, selection, scrolling and redraw requests. Items
 * and rows are counted apart because one displayed row can hold up to getMaxItemCountPerRow items,
 * so getRowCount may be lower than getItemCount.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Champ liste alimenté par une liaison (ui.list.DataBinding) : ses éléments, ses lignes visibles et
 * sa sélection.
 */
public interface ListControl {

	String getName();

	/** Les liaisons des colonnes du champ sont (re)faites sur la source. */
	void initLiaisonsBinding();

	/** Nombre d'éléments créés dans le champ. */
	int getModelItemCount();

	/** Nombre d'éléments de la liste. */
	int getItemCount();

	/** Nombre de lignes affichées (plusieurs éléments par ligne possibles). */
	int getRowCount();

	ListItem getItemAt(int indice);

	/** Crée un élément à cet indice, ses valeurs lues par les liaisons des colonnes. */
	ListItem addBindingItem(int indice);

	void removeBindingItemAt(int indice);

	void removeAllBindingItem();

	void setItemStoredValue(int indice, WDObjet valeur);

	boolean isSelectionParProgrammation();

	void setSelectionParProgrammation(boolean parProgrammation);

	/** Vrai si sélectionner un élément met la source sur son enregistrement. */
	boolean isChangeSourcePositionOnSelection();

	/** Vrai si le traitement d'initialisation du champ est exécuté à la connexion de sa liaison. */
	boolean isExecPCodeInit();

	int getMaxItemCountPerRow();

	int getElementHeight();

	/**
	 * Index of the first visible element, the scroll position that setFirstVisibleElement and
	 * getPosition change.
	 */
	int getFirstVisibleElement();

	void setFirstVisibleElement(int indice);

	int getMaxVisibleRowCount();

	/**
	 * Selection lives in this separate model, where a mode of 99 means the list does not select.
	 */
	RowSelectionModel getSelectionModel();

	/** Les données ont changé : le champ se redessine. */
	void notifyDataSetChanged();

	void invalidateDrawCache();

	void onValueChanged();

	/** L'élément de cette position (à partir de 1) devient le premier visible ; rend la position du premier visible. */
	int getPosition(int position);

	/** Réaffiche les éléments du champ depuis sa liaison (1 : depuis sa position en cours). */
	void listeAffiche(int mode);
}
