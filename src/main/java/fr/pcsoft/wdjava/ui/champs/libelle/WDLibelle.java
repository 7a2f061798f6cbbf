/*
 * Shows its text in a single-line TextView. The text, font and colors are kept on the field, so a
 * view built later still gets them. setValeur updates both the stored text and the live view,
 * while afficher writes a value into any view it is given, such as one that a repeated zone builds
 * for each row.
 */
package fr.pcsoft.wdjava.ui.champs.libelle;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.utils.UIUtils;

/**
 * Libellé : montre un texte, sa valeur.
 */
public class WDLibelle extends Champ {

	private Font police;
	/** Couleurs du texte et du fond (codes de couleur de l'exécution), null : celles du thème. */
	private int[] couleurs;

	@Override
	protected View creerVue(Context context) {
		final TextView texte = new TextView(context);
		texte.setText(libelle);
		texte.setSingleLine(true);
		// Without a style call, the theme's font and colors stay.
		if (police != null) {
			police.appliquer(texte);
		}
		if (couleurs != null) {
			UIUtils.setTextColor(texte, couleurs[0]);
			texte.setBackgroundColor(ColorUtils.toAndroidColor(couleurs[1]));
		}
		return texte;
	}

	@Override
	public void afficher(View vue, WDObjet valeur) {
		((TextView) vue).setText(valeur.getString());
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Stored first so that views built later start from the new text.
		libelle = valeur.getString();
		if (vue != null) {
			afficher(vue, valeur);
		}
	}

	public void setStyleLibelle(int couleur, int couleurFond, Font police, int options, int couleurOmbre, int couleurBordure, int style) {
		this.police = police;
		couleurs = new int[] {couleur, couleurFond};
	}

	public void setTypeSaisie(int type) {
	}

	public void setMasqueSaisie(WDChaineU masque) {
	}

	public void setCadrageHorizontal(int cadrage) {
	}

	public void setCadrageVertical(int cadrage) {
	}

	public void setEllipse(int ellipse) {
	}

	public void setCadreExterieur(Cadre cadre, int gauche, int haut, int droite, int bas) {
	}

	public void setMiseABlancSiZero(boolean miseABlanc) {
	}
}
