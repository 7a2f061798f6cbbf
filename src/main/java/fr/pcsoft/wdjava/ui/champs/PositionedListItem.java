/*
 * Adds a settable record position to ListItem, linking a displayed item to its source record.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Elément de liste qui garde la position de l'enregistrement qu'il montre (-1 : aucune).
 */
public interface PositionedListItem extends ListItem {

	int getPosition();

	void setPosition(int position);
}
