/*
 * Paper format enum whose only constant is A4, 210 mm wide by 297 mm high, read back through
 * getWidth and getHeight.
 */
package fr.pcsoft.wdjava.print;

/**
 * Formats de papier, en millimètres.
 */
public enum PaperSize {
	A4(210, 297);

	private final double largeur;
	private final double hauteur;

	PaperSize(double largeur, double hauteur) {
		this.largeur = largeur;
		this.hauteur = hauteur;
	}

	public double getWidth() {
		return largeur;
	}

	public double getHeight() {
		return hauteur;
	}
}
