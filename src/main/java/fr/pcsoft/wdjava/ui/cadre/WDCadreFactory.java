/*
 * Both overloads ignore every argument and return a new Cadre with no background, so it draws
 * nothing until setBackgroundColor is called.
 */
package fr.pcsoft.wdjava.ui.cadre;

/**
 * Cadres décrits par le code généré.
 */
public class WDCadreFactory {

	public static Cadre creerCadre_GEN(int type, int couleurFond, int couleurBordure, int couleurOmbre,
	                                   double epaisseur, double arrondi, int options, int style) {
		return new Cadre();
	}

	public static Cadre creerCadre_GEN(String image, int[] modes9Images, int[] marges, int couleur, int options, int etats) {
		return new Cadre();
	}
}
