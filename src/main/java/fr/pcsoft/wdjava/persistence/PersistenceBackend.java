/*
 * Contract that each persistence store implements. It names the nodes of windows, columns and
 * fields, reads and writes values by a path string, and reads and writes layout data. Sizes come
 * back as WDEntier4 values: a single one for a field, arrays for windows, columns and defaults.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.UIElement;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Support de la persistance (préférences, fichier XML, XML dans une variable, fichier INI) : valeurs
 * des champs, tailles des fenêtres et des colonnes, valeurs désignées par un chemin.
 */
public interface PersistenceBackend {

	String buildNodePath(String value, Champ source, String chemin);

	void attachWindow(WDFenetre fenetre);

	void setChampFlag(Champ champ, boolean flag);

	String getNodeName(UIElement element);

	void flush();

	int getStorageType();

	String getSeparator();

	/** Nom du noeud d'un élément (fenêtre, colonne, champ). */
	String buildNodeKey(UIElement element);

	/** Le chemin d'une valeur : son noeud et son nom. */
	String[] splitKey(String element);

	/**
	 * writeValue, readValue and removeValue all take the same path string; removeValue and
	 * deleteStorage report their outcome as a boolean.
	 */
	void writeValue(String element, String valeur);

	String readValue(String element);

	boolean removeValue(String element);

	boolean deleteStorage();

	/** Valeur du champ sous le nom donné, gardée avec son QUID et son checksum. */
	void writeNodeField(Champ champ, String nom, String valeur);

	/** Valeur du champ, null si le QUID ou le checksum enregistrés ne sont plus les siens. */
	String readNodeField(Champ champ, String nom);

	/**
	 * Unlike writeNodeField and readNodeField, the default-field pair takes no name.
	 */
	void writeDefaultField(Champ champ, String valeur);

	String readDefaultField(Champ champ);

	/** Tailles, position et état de la fenêtre (largeur, hauteur, x, y, état). */
	WDEntier4[] readWindowSizes(WDFenetre fenetre);

	/**
	 * A column is passed as a plain UIElement, while a field size takes a Champ.
	 */
	WDEntier4[] readColumnSizes(UIElement colonne);

	WDEntier4 readFieldSize(Champ champ);

	WDEntier4[] readDefaultSizes();

	/** Taille, position et état d'une fenêtre avec son checksum. */
	void writeLayoutFive(String element, String taille, String position, String etat, String checksum);

	/** La taille d'un champ (colonne false) ou les cinq tailles d'une colonne (colonne true). */
	void writeLayoutNine(String element, String taille, String valeur1, String valeur2, String valeur3,
			String valeur4, String valeur5, String checksum, boolean colonne);

	/** Réglages communs aux fenêtres : taille, position et état si avecTaille, puis deux options. */
	void writeFlags(String taille, String position, boolean etat, boolean option1, boolean option2, boolean avecTaille);
}
