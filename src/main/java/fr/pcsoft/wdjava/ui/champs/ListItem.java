package fr.pcsoft.wdjava.ui.champs;

/**
 * Elément d'un champ liste.
 */
public interface ListItem {
}
