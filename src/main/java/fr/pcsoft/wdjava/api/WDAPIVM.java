/*
 * Exposes runtime facts and actions to the language: whether the code runs in the design-time
 * simulator, which is always false here, whether the device looks like an Android emulator, and a
 * direct call of one event process of a control.
 */
package fr.pcsoft.wdjava.api;

import android.os.Build;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Fonctions de la machine virtuelle.
 */
public class WDAPIVM {

	/** Le simulateur est celui de l'environnement de conception : l'application n'y est pas. */
	public static WDObjet enModeSimulateur() {
		return new WDBooleen(false);
	}

	/** Vrai dans un émulateur Android, reconnu aux valeurs de android.os.Build. */
	public static WDObjet enModeEmulateurAndroid() {
		// Any single match makes the result true. Each test checks one build value that emulator
		// images commonly report, so a real device that shares one of these values is also
		// reported as an emulator.
		return new WDBooleen(Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
				|| Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
				|| Build.PRODUCT.contains("sdk") || Build.MANUFACTURER.contains("Genymotion"));
	}

	/** Exécute un traitement d'un champ par son numéro (18 : clic d'un bouton). */
	public static void executeTraitement(WDObjet champ, int evenement) {
		((Champ) champ).executerTraitement(evenement);
	}
}
