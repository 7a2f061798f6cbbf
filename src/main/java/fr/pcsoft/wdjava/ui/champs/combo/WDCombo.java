package fr.pcsoft.wdjava.ui.champs.combo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.style.StyleAccessor;

/**
 * Combo : montre l'élément choisi dans son libellé, avec ses cadres extérieur et intérieur et ses
 * styles (2 : couleur de la bordure).
 */
public class WDCombo extends Champ {

	/** Largeur, en pixels, de la flèche à droite de la combo : cette combo n'en dessine pas. */
	public static final int ARROW_WIDTH = 0;

	Cadre cadreExterieur;
	Cadre cadreInterne;
	StyleAccessor styles;
	/** Indice de l'élément choisi, -1 si aucun. */
	int currentIndex = -1;
	private TextView compLibelle;

	@Override
	protected View creerVue(Context context) {
		compLibelle = new TextView(context);
		compLibelle.setText(libelle);
		return compLibelle;
	}

	public TextView getCompLibelle() {
		return compLibelle;
	}

	public void setCadreExterieur(Cadre cadre) {
		cadreExterieur = cadre;
		repeindreChamp();
	}

	public void setCadreInterne(Cadre cadre) {
		cadreInterne = cadre;
		repeindreChamp();
	}

	public void repeindreChamp() {
		if (vue != null) {
			vue.invalidate();
		}
	}
}
