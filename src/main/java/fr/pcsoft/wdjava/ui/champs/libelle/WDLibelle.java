package fr.pcsoft.wdjava.ui.champs.libelle;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.font.Font;

/**
 * Libellé : montre un texte, sa valeur.
 */
public class WDLibelle extends Champ {

	private Font police;

	@Override
	protected View creerVue(Context context) {
		final TextView texte = new TextView(context);
		texte.setText(libelle);
		texte.setSingleLine(true);
		if (police != null) {
			police.appliquer(texte);
		}
		return texte;
	}

	@Override
	public void afficher(View vue, WDObjet valeur) {
		((TextView) vue).setText(valeur.getString());
	}

	@Override
	public void setValeur(WDObjet valeur) {
		libelle = valeur.getString();
		if (vue != null) {
			afficher(vue, valeur);
		}
	}

	public void setStyleLibelle(int couleur, int couleurFond, Font police, int options, int couleurOmbre, int couleurBordure, int style) {
		this.police = police;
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
