package fr.pcsoft.wdjava.device;

import android.view.Window;
import android.view.WindowManager;

import fr.pcsoft.wdjava.ui.activite.EcouteurActivite;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Garde la luminosité donnée à la fenêtre (BrightnessManager.setBrightness) : elle est remise sur
 * l'activité de la fenêtre quand celle-ci revient au premier plan, recréée ou non.
 */
class BrightnessListener implements EcouteurActivite {

	private final float luminosite;

	BrightnessListener(WDFenetre pFenetre) {
		luminosite = pFenetre.getActivite().getWindow().getAttributes().screenBrightness;
	}

	@Override
	public void onReprise(WDActivite pActivite) {
		final Window w = pActivite.getWindow();
		final WindowManager.LayoutParams params = w.getAttributes();
		params.screenBrightness = luminosite;
		w.setAttributes(params);
	}
}
