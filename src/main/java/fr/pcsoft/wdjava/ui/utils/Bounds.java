/*
 * Holds a mutable pixel rectangle stored as its four edges. Width, height and centre are computed
 * from those edges on each call.
 */
package fr.pcsoft.wdjava.ui.utils;

/**
 * Rectangle en pixels (gauche, haut, droite, bas) d'une zone de dessin.
 */
public class Bounds implements Cloneable {

	private int left;
	private int top;
	private int right;
	private int bottom;

	public void setBounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	/** Nouvelles largeur et hauteur ; le coin haut gauche reste. */
	public void setSize(int width, int height) {
		// right and bottom are recomputed from the current corner. For left 10 and width 5, right
		// is 15.
		right = left + width;
		bottom = top + height;
	}

	/** Déplace le coin haut gauche : avec la taille (keepSize) ou seul, le rectangle se réduisant. */
	public void setPosition(int left, int top, boolean keepSize) {
		if (keepSize) {
			// With keepSize, both far edges move by the same delta. Moving left from 10 to 30 with
			// right at 50 makes right 70. Without it, right stays 50 and the width shrinks from 40
			// to 20.
			right += left - this.left;
			bottom += top - this.top;
		}
		this.left = left;
		this.top = top;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getRight() {
		return right;
	}

	public int getBottom() {
		return bottom;
	}

	public int getWidth() {
		return right - left;
	}

	public int getHeight() {
		return bottom - top;
	}

	public int getCenterX() {
		// Integer division truncates, so (0 + 5) / 2 gives 2.
		return (left + right) / 2;
	}

	@Override
	public Bounds clone() {
		try {
			// A shallow copy is enough because every field is an int.
			return (Bounds) super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
