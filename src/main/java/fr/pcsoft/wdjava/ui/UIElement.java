/*
 * Common view of windows, fields and columns: naming, kind tests, the parent chain up to the
 * window, persistence node naming and focus.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Elément d'interface (fenêtre, champ) désigné par son nom.
 */
public interface UIElement {

	String getName();

	boolean isFenetre();

	boolean isColonne();

	boolean isChamp();

	/** Elément qui contient celui-ci (la fenêtre d'un champ, la table d'une colonne). */
	UIElement getPere();

	WDFenetre getFenetreMere();

	/** Nom du noeud qui garde l'élément dans le support de persistance du type donné. */
	void setNomNoeudPersistance(String nom, int typeSupport);

	/** Cet élément ou son premier conteneur de la classe donnée, sinon null. */
	UIElement getObjOrParentOfType(Class classe);

	/**
	 * Moves input focus to this element.
	 */
	void prendreFocus();
}
