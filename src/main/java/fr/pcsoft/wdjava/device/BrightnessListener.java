package fr.pcsoft.wdjava.device;

import android.view.Window;
import android.view.WindowManager;

import fr.pcsoft.wdjava.ui.activite.EcouteurActivite;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.HashMap;
import java.util.Map;

/**
 * Garde la luminosité donnée à la fenêtre (BrightnessManager.setBrightness) : elle est remise sur
 * l'activité de la fenêtre quand celle-ci revient au premier plan, recréée ou non. Seul le dernier
 * écouteur de la fenêtre la remet, et plus aucun une fois la luminosité redevenue automatique.
 */
class BrightnessListener implements EcouteurActivite {

	private static final Map<WDFenetre, BrightnessListener> actifs = new HashMap<WDFenetre, BrightnessListener>();

	private final WDFenetre fenetre;
	private final float luminosite;

	BrightnessListener(WDFenetre pFenetre) {
		fenetre = pFenetre;
		luminosite = pFenetre.getActivite().getWindow().getAttributes().screenBrightness;
		actifs.put(pFenetre, this);
	}

	/** La fenêtre revient à la luminosité automatique : ses écouteurs ne remettent plus rien. */
	static void retirer(WDFenetre pFenetre) {
		actifs.remove(pFenetre);
	}

	@Override
	public void onReprise(WDActivite pActivite) {
		if (actifs.get(fenetre) == this) {
			final Window w = pActivite.getWindow();
			final WindowManager.LayoutParams params = w.getAttributes();
			params.screenBrightness = luminosite;
			w.setAttributes(params);
		}
	}
}
