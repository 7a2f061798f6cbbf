/*
 * A font with a fixed name, size and style bits, applied to TextViews and to text paints; a
 * negative size is in points and a positive one in pixels.
 */
package fr.pcsoft.wdjava.ui.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Police d'un champ : nom, taille (négative : en points) et attributs (1 gras, 2 italique).
 */
public class DefaultFont implements Font {

	/** Police par défaut d'un style qui n'en donne pas : celle du système, 8 points. */
	private static final DefaultFont DEFAUT = new DefaultFont(null, -8.0, 0);

	private final String nom;
	private final double taille;
	private final int style;

	public DefaultFont(String nom, double taille, int style) {
		this.nom = nom;
		this.taille = taille;
		this.style = style;
	}

	public static DefaultFont getDefault() {
		return DEFAUT;
	}

	/** La même police avec d'autres attributs. */
	public Font withStyle(int style) {
		return new DefaultFont(nom, taille, style);
	}

	@Override
	public void appliquer(TextView vue) {
		// Only the bold and italic bits go to the Typeface; e.g. style 5 (bold and underline)
		// gives Typeface.BOLD.
		vue.setTypeface(Typeface.create(nom, style & (Typeface.BOLD | Typeface.ITALIC)));
		// e.g. -8 sets 8 points and 12 sets 12 pixels.
		vue.setTextSize(taille < 0 ? TypedValue.COMPLEX_UNIT_PT : TypedValue.COMPLEX_UNIT_PX, (float) Math.abs(taille));
	}

	/** Applique la police au pinceau de dessin de texte. */
	public void applyTo(Paint pinceau) {
		pinceau.setTypeface(Typeface.create(nom, style & (Typeface.BOLD | Typeface.ITALIC)));
		// A Paint takes pixels, so a point size is converted first, while a pixel size is used as
		// is.
		pinceau.setTextSize(taille < 0 ? DisplayUtils.toPixels((float) -taille, TypedValue.COMPLEX_UNIT_PT) : (float) taille);
		// Underline and strike-through, bits 4 and 8, have no Typeface flag, so they are set on
		// the paint.
		pinceau.setUnderlineText(isUnderline());
		pinceau.setStrikeThruText(isStrikeThrough());
	}

	@Override
	public String getName() {
		return nom;
	}

	@Override
	public int getSize() {
		// The sign is dropped and the fraction truncated whatever the unit, e.g. -8.5 gives 8.
		return (int) Math.abs(taille);
	}

	@Override
	public int getStyle() {
		return style;
	}

	@Override
	public boolean isBold() {
		return (style & Typeface.BOLD) == Typeface.BOLD;
	}

	@Override
	public boolean isItalic() {
		return (style & Typeface.ITALIC) == Typeface.ITALIC;
	}

	@Override
	public boolean isUnderline() {
		return (style & 4) == 4;
	}

	@Override
	public boolean isStrikeThrough() {
		return (style & 8) == 8;
	}

	@Override
	public boolean isDynamic() {
		return false;
	}
}
