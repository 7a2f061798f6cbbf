/*
 * Groups graphic value types; Rect is an immutable pixel rectangle.
 */
package fr.pcsoft.wdjava.ui.utils;

/**
 * Objets graphiques du framework.
 */
public class WDGraphicObjects {

	/** Rectangle en pixels de l'écran. */
	public static class Rect {

		private final int gauche, haut, droite, bas;

		public Rect(int gauche, int haut, int droite, int bas) {
			this.gauche = gauche;
			this.haut = haut;
			this.droite = droite;
			this.bas = bas;
		}

		public int getLeft() {
			return gauche;
		}

		public int getTop() {
			return haut;
		}

		public int getBottom() {
			return bas;
		}
	}
}
