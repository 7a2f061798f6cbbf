/*
 * Button field that builds an Android Button showing its label and optional font, and runs its
 * click treatment only once click listening is enabled. A tap calls executerTraitement(TRT_CLIC),
 * which checks the flag and delegates to the inherited executerTraitement(int, Runnable) with
 * clicSurBoutonGauche as the body.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.font.Font;

/**
 * Bouton : son traitement de clic (clicSurBoutonGauche) s'exécute au clic si activerEcouteurClic a
 * été appelé, ou par WDAPIVM.executeTraitement.
 */
public class WDBouton extends Champ {

	/**
	 * Set only by activerEcouteurClic and never cleared; while it is false, click events from the
	 * view are dropped.
	 */
	private boolean ecouteClic;
	private Font police;

	/** Traitement de clic du bouton. */
	public void clicSurBoutonGauche() {
	}

	public void activerEcouteurClic() {
		ecouteClic = true;
	}

	@Override
	public void executerTraitement(int evenement) {
		// Any other event code is ignored here, as is a click that comes before listening is
		// enabled.
		if (evenement == TRT_CLIC && ecouteClic) {
			executerTraitement(TRT_CLIC, new Runnable() {
				@Override
				public void run() {
					clicSurBoutonGauche();
				}
			});
		}
	}

	@Override
	protected View creerVue(Context context) {
		final Button bouton = new Button(context);
		bouton.setText(libelle);
		// The font comes from setStyleLibelleRepos, so it must be set before the view is created
		// or it is not shown.
		if (police != null) {
			police.appliquer(bouton);
		}
		bouton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View vue) {
				executerTraitement(TRT_CLIC);
			}
		});
		return bouton;
	}

	public void setStyleLibelleRepos(int couleur, Font police, int options, int couleurOmbre) {
		this.police = police;
	}

	public void setStyleLibelleSurvol(int couleur, Font police, int options, int couleurOmbre) {
	}

	public void setStyleLibelleEnfonce(int couleur, Font police, int options, int couleurOmbre) {
	}

	public void setImageEtat(int nbEtats) {
	}

	public void setImageFondEtat(int nbEtats) {
	}

	public void setTypeBouton(int type) {
	}

	public void setTypeActionPredefinie(int action) {
	}

	public void setBoutonOnOff(boolean onOff) {
	}

	public void setLibelleVAlign(int cadrage) {
	}

	public void setLibelleHAlign(int cadrage) {
	}

	public void setImage(String image, int mode, int nbEtats, int position, Object options, Object survol, Object enfonce) {
	}

	public void setCadreRepos(Cadre cadre) {
	}

	public void setCadreSurvol(Cadre cadre) {
	}

	public void setCadreEnfonce(Cadre cadre) {
	}

	public void setImageFond9Images(int[] modes, int gauche, int droite, int haut, int bas) {
	}

	public void setImageFond(String image, int mode, int x, int y, int nbEtats) {
	}
}
