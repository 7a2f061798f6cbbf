/*
 * Combo field whose view is a single TextView showing its label. A click on that view builds one
 * ComboEvent for the click processing and passes it to the listener, first as a start and then as
 * an end. setValeur and the frame setters store their value and then invalidate the view. Styles
 * go through a ComboStyleUpdater, which decides whether they apply.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.StyleHost;
import fr.pcsoft.wdjava.ui.champs.StyleUpdater;
import fr.pcsoft.wdjava.ui.champs.StyleValues;
import fr.pcsoft.wdjava.ui.style.StyleAccessor;

/**
 * Combo : montre l'élément choisi dans son libellé, avec ses cadres extérieur et intérieur et ses
 * styles (2 : couleur de la bordure). Un style s'y applique quand un élément est choisi ; un clic
 * sur la combo est un événement qui se termine par son traitement de clic.
 */
public class WDCombo extends Champ implements StyleHost {

	/** Largeur, en pixels, de la flèche à droite de la combo : cette combo n'en dessine pas. */
	public static final int ARROW_WIDTH = 0;

	Cadre cadreExterieur;
	Cadre cadreInterne;
	StyleAccessor styles;
	/** Indice de l'élément choisi, -1 si aucun. */
	int currentIndex = -1;
	/**
	 * Set by creerVue; null until the view exists.
	 */
	private TextView compLibelle;
	private final StyleUpdater style = new ComboStyleUpdater(this, this);
	private final ComboEventListener ecouteur = new ComboEventAdapter(this);

	@Override
	protected View creerVue(Context context) {
		compLibelle = new TextView(context);
		compLibelle.setText(libelle);
		compLibelle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View vue) {
				final ComboEvent evenement = new ComboEvent(WDCombo.this, TRT_CLIC);
				// Start and end are sent back to back from the click with the same event object,
				// so the click processing runs within this one call.
				ecouteur.onEventStart(evenement);
				ecouteur.onEventEnd(evenement);
			}
		});
		return compLibelle;
	}

	/** Valeur : indice de l'élément choisi, à partir de 1 (0 : aucun). */
	@Override
	public void setValeur(WDObjet valeur) {
		// Converts the 1-based value to the 0-based index: 3 gives 2, and 0 gives -1, meaning no
		// element.
		currentIndex = valeur.getInt() - 1;
		repeindreChamp();
	}

	/** Applique le style si un élément est choisi (le style par défaut, s'il est donné, reçoit celui du champ) ; faux sinon. */
	public boolean appliquerStyle(StyleValues nouveau, StyleValues defaut) {
		// Nothing is changed when the updater reports that the style does not apply; the false
		// return tells the caller so.
		if (!style.isApplicable()) {
			return false;
		}
		style.applyStyle(nouveau, defaut);
		return true;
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
		// Without a view there is nothing to invalidate, so the new state is only stored.
		if (vue != null) {
			vue.invalidate();
		}
	}
}
