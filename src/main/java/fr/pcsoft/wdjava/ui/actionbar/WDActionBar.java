/*
 * Wraps a window's action bar. It keeps the title and background colors from setStyleActionBar,
 * applies them and builds the search view in installer, and shows or hides that view on demand. A
 * submitted query is stored first, then validationRecherche runs inside a processing context
 * opened for the window and this bar, and ..ValeurRecherche returns the stored text. Most
 * design-time setters accept their values and ignore them.
 */
package fr.pcsoft.wdjava.ui.actionbar;

import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.color.ColorUtils;

/**
 * Barre d'action d'une fenêtre. Sa recherche (WDAPIActionBar.actionBarRechercheVisible) montre un
 * champ de saisie dans la barre ; valider le texte exécute validationRecherche, qui le lit par
 * ..ValeurRecherche.
 */
public class WDActionBar extends WDObjet {

	private WDFenetre fenetre;
	/**
	 * Created by installer; setRechercheVisible must come after installer because it uses this
	 * view.
	 */
	private SearchView recherche;
	/**
	 * Last submitted query; it stays empty until the first submit.
	 */
	private String valeurRecherche = "";
	/** Couleurs du titre et du fond (codes de couleur de l'exécution), null : celles du thème. */
	private int[] couleurs;

	/** Validation d'une recherche. */
	public void validationRecherche() {
	}

	public void initialiserObjet() {
	}

	public void terminerInitialisation() {
	}

	public void setFenetre(WDFenetre fenetre) {
		this.fenetre = fenetre;
	}

	public void setNom(String nom) {
	}

	public void setNote(String note, String noteInterne) {
	}

	public void setParamBoutonGauche(boolean visible, int type, String image, String libelle) {
	}

	public void setParamBoutonDroit(boolean visible, int type, String image, String libelle) {
	}

	public void setStyleActionBar(int couleurTexte, int couleurFond, boolean ombre) {
		couleurs = new int[] {couleurTexte, couleurFond};
	}

	public void setImageFond(String image) {
	}

	public void setParamRecherche(boolean recherche) {
	}

	public void setStyleBarreNavigation(int couleur, int couleurFond) {
	}

	/** Mise en place dans l'activité de la fenêtre. */
	public void installer(WDActivite activite) {
		final ActionBar barre = activite.getSupportActionBar();
		// Colors are applied only when setStyleActionBar was called and the activity has a support
		// action bar; otherwise the theme's colors stay.
		if (barre != null && couleurs != null) {
			barre.setBackgroundDrawable(new ColorDrawable(ColorUtils.toAndroidColor(couleurs[1])));
			final SpannableString titre = new SpannableString(activite.getTitle());
			// The text color is a span over the whole title, which is rebuilt from the activity's
			// title at install time.
			titre.setSpan(new ForegroundColorSpan(ColorUtils.toAndroidColor(couleurs[0])), 0, titre.length(), 0);
			barre.setTitle(titre);
		}
		recherche = new SearchView(activite);
		recherche.setIconified(false);
		recherche.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String texte) {
				// Stored before the processing runs, so ..ValeurRecherche already returns this
				// text inside it.
				valeurRecherche = texte;
				WDAppelContexte.getContexte().debutTraitement(fenetre, WDActionBar.this, 0);
				try {
					validationRecherche();
				}
				finally {
					// Closed in finally so the processing context ends even when
					// validationRecherche throws.
					WDAppelContexte.getContexte().finTraitement();
				}
				// Returning true tells SearchView that the submit is handled, so no default search
				// action follows.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String texte) {
				return false;
			}
		});
	}

	/** Montre ou cache le champ de recherche, avec son texte d'indication. */
	public void setRechercheVisible(boolean visible, String indication) {
		final ActionBar barre = fenetre.getActivite().getSupportActionBar();
		recherche.setQueryHint(indication);
		if (barre == null) {
			return;
		}
		// The custom view is set only once; later calls just toggle whether it is shown.
		if (barre.getCustomView() != recherche) {
			barre.setCustomView(recherche);
		}
		barre.setDisplayShowCustomEnabled(visible);
		if (visible) {
			recherche.requestFocus();
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		if (propriete == EWDPropriete.PROP_VALEURRECHERCHE) {
			return new WDChaine(valeurRecherche);
		}
		return super.getProp(propriete);
	}
}
