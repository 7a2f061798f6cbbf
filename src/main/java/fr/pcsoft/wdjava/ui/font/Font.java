package fr.pcsoft.wdjava.ui.font;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Police d'un champ : nom, taille (négative : en points) et attributs (1 gras, 2 italique).
 */
public class Font {

	private final String nom;
	private final double taille;
	private final int style;

	public Font(String nom, double taille, int style) {
		this.nom = nom;
		this.taille = taille;
		this.style = style;
	}

	public void appliquer(TextView vue) {
		vue.setTypeface(Typeface.create(nom, style & (Typeface.BOLD | Typeface.ITALIC)));
		vue.setTextSize(taille < 0 ? TypedValue.COMPLEX_UNIT_PT : TypedValue.COMPLEX_UNIT_PX, (float) Math.abs(taille));
	}
}
