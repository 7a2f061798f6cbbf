/*
 * Remembers the brightness set on a window and applies it again each time the window's activity
 * resumes. A static weak map keeps at most one listener per window and drops an entry once the
 * window itself is no longer referenced. retirer detaches the listener that the map holds from its
 * window.
 */
package fr.pcsoft.wdjava.device;

import android.view.Window;
import android.view.WindowManager;

import fr.pcsoft.wdjava.ui.activite.EcouteurActivite;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Garde la luminosité donnée à la fenêtre (BrightnessManager.setBrightness) : elle est remise sur
 * l'activité de la fenêtre quand celle-ci revient au premier plan, recréée ou non. Une fenêtre n'a
 * qu'un écouteur, le dernier, retiré quand la luminosité redevient automatique.
 */
class BrightnessListener implements EcouteurActivite {

	private static final Map<WDFenetre, BrightnessListener> actifs = new WeakHashMap<WDFenetre, BrightnessListener>();

	private final float luminosite;

	BrightnessListener(WDFenetre pFenetre) {
		// Captures the brightness already set on the activity window, so the listener must be
		// created after the new value has been applied.
		luminosite = pFenetre.getActivite().getWindow().getAttributes().screenBrightness;
		retirer(pFenetre);
		actifs.put(pFenetre, this);
	}

	/** Retire l'écouteur de la fenêtre (luminosité redevenue automatique, ou remplacée). */
	static void retirer(WDFenetre pFenetre) {
		final BrightnessListener ancien = actifs.remove(pFenetre);
		if (ancien != null) {
			pFenetre.supprimerEcouteurActivite(ancien);
		}
	}

	@Override
	public void onReprise(WDActivite pActivite) {
		final Window w = pActivite.getWindow();
		final WindowManager.LayoutParams params = w.getAttributes();
		params.screenBrightness = luminosite;
		w.setAttributes(params);
	}
}
