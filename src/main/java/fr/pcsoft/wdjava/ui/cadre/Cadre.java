/*
 * Background painter: a Paint exists only once a color is set, and draw fills either the given
 * rectangle or the whole view with it.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Cadre d'un champ : bordure et fond, dessinés par le gabarit ou par une image découpée en neuf.
 * Le fond est une couleur ARGB (transparent par défaut).
 */
public class Cadre {

	private Paint fond;

	/** Vrai si le cadre dessine quelque chose (il a un fond). */
	public boolean isEnabled() {
		return fond != null;
	}

	public void setBackgroundColor(int couleur) {
		if (fond == null) {
			fond = new Paint();
		}
		fond.setColor(couleur);
	}

	/** Dessine le cadre dans le rectangle donné, ou sur toute la vue si null. */
	public void draw(Canvas canvas, View vue, Rect rect) {
		if (fond != null) {
			// With rect null, the fill covers 0,0 to the view's current width and height.
			canvas.drawRect(rect != null ? rect : new Rect(0, 0, vue.getWidth(), vue.getHeight()), fond);
		}
	}

	public void release() {
		// After release, isEnabled is false and draw paints nothing until a new color is set.
		fond = null;
	}
}
