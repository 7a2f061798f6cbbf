package fr.pcsoft.wdjava.ui;

/**
 * Elément d'interface (fenêtre, champ) dont le type se vérifie comme celui de toute valeur.
 */
public interface ElementUI extends UIElement {

	<T> T checkType(Class<T> type);
}
