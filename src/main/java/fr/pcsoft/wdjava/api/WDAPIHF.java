/*
 * Returns information on the last HF error: whatever info is asked for, the answer is the native
 * HF access's error message as a string.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.AccesHFNatif;

/**
 * Fonctions HF du langage (fonctions H*), sur les fichiers de données et les requêtes.
 */
public class WDAPIHF {

	/** HErreurInfo : renseignement sur la dernière erreur HF ; l'accès HF ne garde que son message. */
	public static WDObjet hErreurInfo(int info) {
		return new WDChaine(AccesHFNatif.getInstance().getMessageErreur());
	}
}
