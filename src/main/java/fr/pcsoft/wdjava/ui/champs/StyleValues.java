/*
 * Plain mutable holder of two frames and two colours, read or filled by StyleUpdater.applyStyle.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.cadre.Cadre;

/**
 * Valeurs d'un style de champ ; null ou 0 : la valeur n'est pas donnée. Les couleurs sont en ARGB.
 */
public class StyleValues {

	public Cadre outerFrame;
	public Cadre innerFrame;
	public int borderColor;
	public int textColor;
}
