package fr.pcsoft.wdjava.ui;

/**
 * Elément d'interface (fenêtre, champ) désigné par son nom.
 */
public interface UIElement {

	String getName();

	/** Cet élément ou son premier conteneur de la classe donnée, sinon null. */
	UIElement getObjOrParentOfType(Class classe);

	void prendreFocus();
}
