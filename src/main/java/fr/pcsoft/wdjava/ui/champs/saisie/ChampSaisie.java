/*
 * Backs an input field with an EditText. The text is kept in valeur until the view exists; after
 * that, getString reads from the view. The caption becomes the hint, which shows only while the
 * field is empty.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Champ de saisie : sa valeur est le texte saisi ; le libellé sert d'indication dans le champ vide.
 */
public class ChampSaisie extends Champ {

	private String valeur = "";
	private boolean multiligne;

	@Override
	protected View creerVue(Context context) {
		final EditText saisie = new EditText(context);
		saisie.setHint(libelle);
		saisie.setText(valeur);
		// Read only here, so setMultiligne affects only views built after it is called.
		if (multiligne) {
			saisie.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			saisie.setSingleLine(false);
		}
		else {
			saisie.setSingleLine(true);
		}
		return saisie;
	}

	@Override
	public String getString() {
		return vue != null ? ((EditText) vue).getText().toString() : valeur;
	}

	@Override
	public boolean isChaine() {
		return true;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		this.valeur = valeur.getString();
		if (vue != null) {
			((EditText) vue).setText(this.valeur);
		}
	}

	public void setMultiligne(boolean multiligne) {
		this.multiligne = multiligne;
	}

	public boolean isChampSaisieMultiLigne() {
		return multiligne;
	}

	/** Image du bouton d'action à droite de la saisie, ou null. */
	public Drawable getActionButtonDrawable() {
		// Compound drawables come in the order left, top, right, bottom, so index 2 is the right
		// one.
		return vue != null ? ((EditText) vue).getCompoundDrawables()[2] : null;
	}
}
