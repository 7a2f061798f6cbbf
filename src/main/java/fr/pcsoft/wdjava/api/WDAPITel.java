/*
 * Opens the phone dialer on a number without placing the call; a CallException from PhoneCaller
 * becomes a language error carrying its message.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.call.CallException;
import fr.pcsoft.wdjava.call.PhoneCaller;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Fonctions de téléphonie.
 */
public class WDAPITel {

	/** Ouvre le numéroteur du téléphone sur le numéro, sans appeler. */
	public static void telDialerCompose(String numero) {
		try {
			PhoneCaller.call(numero, false);
		}
		catch (CallException e) {
			WDErreurManager.raiseError(e.getMessage());
		}
	}
}
