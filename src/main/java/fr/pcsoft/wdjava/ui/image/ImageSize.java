/*
 * Mutable width and height holder that starts at zero and returns to zero on reset; hasSize is
 * true only when both sides are positive, and the rounded getters pass each side through the
 * display rounding helper.
 */
package fr.pcsoft.wdjava.ui.image;

import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public final class ImageSize {
	private int width = 0;
	private int height = 0;

	public ImageSize() {

	}

	public final int getHeight() {
		return height;
	}

	public final int getRoundedHeight() {
		return DisplayUtils.roundSize(height, 2);
	}

	public final int getRoundedWidth() {
		return DisplayUtils.roundSize(width, 2);
	}

	public void setSize(int ixw, int ixh) {
		width = ixw;
		height = ixh;
	}

	public final int getWidth() {
		return width;
	}

	public final boolean hasSize() {
		return width > 0 && height > 0;
	}

	public void reset() {
		width = 0;
		height = 0;
	}
}
