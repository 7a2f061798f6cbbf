/*
 * Only its class matters: WDChaine.opPlus checks for it when the left side is empty.
 */
package fr.pcsoft.wdjava.core.types;

/**
 * Partie optionnelle d'une concaténation (a + [" "] + b) : elle ne s'ajoute qu'à une chaîne non vide.
 */
public class WDChaineOptionnelle extends WDChaine {

	public WDChaineOptionnelle(String valeur) {
		super(valeur);
	}
}
