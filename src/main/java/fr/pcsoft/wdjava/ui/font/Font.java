/*
 * Describes a font and, through default methods, applies it to a Paint or a TextView, treating
 * getSize as points.
 */
package fr.pcsoft.wdjava.ui.font;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Police : nom, taille et attributs (1 gras, 2 italique, 4 souligné, 8 barré).
 */
public interface Font {

	String getName();

	int getSize();

	int getStyle();

	boolean isBold();

	boolean isItalic();

	boolean isUnderline();

	boolean isStrikeThrough();

	/** Vrai pour une police qui se résout d'après le style qui l'emploie. */
	boolean isDynamic();

	/** Applique la police au pinceau d'un dessin (taille en points). */
	default void applyTo(Paint pinceau) {
		// The mask keeps only the bold and italic bits for the Typeface.
		pinceau.setTypeface(Typeface.create(getName(), getStyle() & (Typeface.BOLD | Typeface.ITALIC)));
		// Points are turned into pixels with the system display metrics.
		pinceau.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, getSize(), Resources.getSystem().getDisplayMetrics()));
		pinceau.setUnderlineText(isUnderline());
		pinceau.setStrikeThruText(isStrikeThrough());
	}

	/** Applique la police au texte de la vue (taille en points). */
	default void appliquer(TextView vue) {
		vue.setTypeface(Typeface.create(getName(), getStyle() & (Typeface.BOLD | Typeface.ITALIC)));
		// Only the typeface and the size are set on the view.
		vue.setTextSize(TypedValue.COMPLEX_UNIT_PT, getSize());
	}
}
