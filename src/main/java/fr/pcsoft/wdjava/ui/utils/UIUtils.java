/*
 * Applies colours and combo events to field views.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.widget.TextView;

import fr.pcsoft.wdjava.ui.champs.combo.ComboEvent;
import fr.pcsoft.wdjava.ui.color.ColorUtils;

/**
 * Vues des champs.
 */
public class UIUtils {

	/** Marge, en pixels, entre un champ et ce qui est placé à côté de lui. */
	public static final int DEFAULT_MARGIN = 4;

	/** Couleur du texte, donnée en code de couleur de l'exécution (0xBBVVRR). */
	public static void setTextColor(TextView vue, int couleur) {
		// The runtime's colour code is converted to an Android colour before it is set.
		vue.setTextColor(ColorUtils.toAndroidColor(couleur));
	}

	/** Fin d'un événement de combo : son traitement s'exécute. */
	public static void notifyEnd(ComboEvent evenement) {
		// Runs the combo's handler named in the event.
		evenement.combo.executerTraitement(evenement.traitement);
	}
}
