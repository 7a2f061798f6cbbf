/*
 * On each resume after the first, replaces the activity's pending transition with the window's
 * effect; nothing happens when the effect is TRANSITION_UNCHANGED.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.content.res.Resources;

import fr.pcsoft.wdjava.ui.activite.ActiviteContexte;
import fr.pcsoft.wdjava.ui.activite.EcouteurActivite;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

/**
 * Rejoue l'effet de la transition d'une fenêtre quand son activité revient au premier plan (retour
 * depuis une fenêtre fille) ; la reprise qui suit la création est celle de l'ouverture, déjà animée.
 */
class TransitionRestoreListener implements EcouteurActivite {

	private final int effet;
	private final ActiviteContexte contexte;
	private boolean ouverte = false;

	TransitionRestoreListener(int effet, ActiviteContexte contexte) {
		this.effet = effet;
		this.contexte = contexte;
	}

	@Override
	public void onReprise(WDActivite activite) {
		// The first resume only sets the flag, because it follows creation.
		if (!ouverte) {
			ouverte = true;
		}
		else if (effet != ActivityTransitions.TRANSITION_UNCHANGED) {
			final Resources res = contexte.getActivite().getResources();
			// getAnimationRes with true and then false supplies the enter and exit animations, in
			// the order overridePendingTransition expects.
			contexte.getActivite().overridePendingTransition(ActivityTransitions.getAnimationRes(res, effet, true),
					ActivityTransitions.getAnimationRes(res, effet, false));
		}
	}
}
