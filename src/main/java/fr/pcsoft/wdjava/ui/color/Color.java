/*
 * Wraps one ARGB value. Each predefined color has one shared instance, made once from the table in
 * the static block. Predefined colors are looked up by run-time code or by ARGB value through
 * indexOf.
 */
package fr.pcsoft.wdjava.ui.color;

/**
 * Couleur d'un style, d'un champ ou d'un graphe : sa valeur ARGB d'Android. Les couleurs prédéfinies
 * du langage (codes de l'exécution 0xBBVVRR, -1 pour transparent) ont chacune leur instance.
 */
public class Color {

	/**
	 * Couleurs prédéfinies (celles des codes de couleur du texte balisé) : code de l'exécution et
	 * valeur ARGB. Chaque couleur claire est suivie de sa couleur foncée.
	 */
	static final int[][] PREDEFINIES = {
		{0x0000FF, 0xFFFF0000}, {0x000080, 0xFF800000}, // rouge
		{0x00FF00, 0xFF00FF00}, {0x008000, 0xFF008000}, // vert
		{0xFF0000, 0xFF0000FF}, {0x800000, 0xFF000080}, // bleu
		{0xFFFF00, 0xFF00FFFF}, {0x808000, 0xFF008080}, // cyan
		{0xFF00FF, 0xFFFF00FF}, {0x800080, 0xFF800080}, // magenta
		{0x00FFFF, 0xFFFFFF00}, {0x008080, 0xFF808000}, // jaune
		{0xC0C0C0, 0xFFC0C0C0}, {0x808080, 0xFF808080}, // gris
		{0xFFFFFF, 0xFFFFFFFF}, {0x000000, 0xFF000000}, // blanc, noir
		{-1, 0x00000000} // transparent
	};

	/**
	 * The instances line up with the PREDEFINIES rows, so a row index also selects its instance.
	 */
	private static final Color[] INSTANCES = new Color[PREDEFINIES.length];

	static {
		for (int i = 0; i < PREDEFINIES.length; i++) {
			INSTANCES[i] = new Color(PREDEFINIES[i][1]);
		}
	}

	private final int valeur;

	public Color(int argb) {
		valeur = argb;
	}

	public int getValue() {
		return valeur;
	}

	public int getARGB() {
		return valeur;
	}

	/** Couleur du texte quand le style n'en donne pas : le noir. */
	public static Color getDefault() {
		// Index 15 is the black row of PREDEFINIES.
		return INSTANCES[15];
	}

	public static Color getInstance() {
		return getDefault();
	}

	public int getDefaultColor() {
		return getDefault().valeur;
	}

	/** La couleur prédéfinie de ce code de l'exécution, ou null. */
	static Color findPredefined(int code) {
		// Searches column 0, the run-time codes; e.g. 0x0000FF finds row 0, whose instance has
		// ARGB 0xFFFF0000.
		final int i = indexOf(code, 0);
		return i >= 0 ? INSTANCES[i] : null;
	}

	/** Indice de la couleur prédéfinie (colonne 0 : code, 1 : valeur ARGB), ou -1. */
	static int indexOf(int couleur, int colonne) {
		// Linear search in table order that returns the first matching row.
		for (int i = 0; i < PREDEFINIES.length; i++) {
			if (PREDEFINIES[i][colonne] == couleur) {
				return i;
			}
		}
		return -1;
	}

	static Color get(int indice) {
		// The index must come from indexOf or lie within the table.
		return INSTANCES[indice];
	}
}
