/*
 * Adds nothing to StateCallbackTask: the callback, state and message go straight to its
 * constructor.
 */
package fr.pcsoft.wdjava.device;

import fr.pcsoft.wdjava.core.WDCallback;

/**
 * Résultat d'une authentification par empreinte (FingerprintAuthenticator), passé à sa procédure
 * comme StateCallbackTask le fait.
 */
class ResultNotifier extends StateCallbackTask {

	ResultNotifier(FingerprintAuthenticator pAuthentification, WDCallback pCallback, int pNState, String pMessage) {
		super(pCallback, pNState, pMessage);
	}
}
