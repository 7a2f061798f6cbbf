/*
 * Row selection contract of a list field: set or extend an index range, test one index, clear it,
 * and read emptiness and the highest selected index.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Sélection des lignes d'un champ liste.
 */
public interface RowSelectionModel {

	void setSelectionInterval(int debut, int fin);

	void adjustSelectionInterval(int debut, int fin);

	/** 99 : la liste ne sélectionne pas. */
	int getSelectionMode();

	boolean isSelectedIndex(int indice);

	void clearSelection();

	boolean isSelectionEmpty();

	int getMaxSelectionIndex();
}
