/*
 * Pairs predefined colors by their position in Color.PREDEFINIES.
 */
package fr.pcsoft.wdjava.ui.color;

/**
 * Nuances des couleurs prédéfinies : la couleur claire d'une couleur foncée et inversement
 * (Color.PREDEFINIES les range par paires claire, foncée).
 */
class ColorLookup {

	/** La couleur claire de cette couleur foncée prédéfinie (ARGB), ou null. */
	static Color lighter(int argb) {
		final int i = Color.indexOf(argb, 1);
		// Only the seven colored pairs, indexes 0 to 13, qualify, and an odd index is a dark
		// color; e.g. 0xFF800000 at index 1 gives the red at index 0.
		return i >= 0 && i < 14 && i % 2 == 1 ? Color.get(i - 1) : null;
	}

	/** La couleur foncée de cette couleur claire prédéfinie (ARGB), ou null. */
	static Color darker(int argb) {
		final int i = Color.indexOf(argb, 1);
		return i >= 0 && i < 14 && i % 2 == 0 ? Color.get(i + 1) : null;
	}
}
