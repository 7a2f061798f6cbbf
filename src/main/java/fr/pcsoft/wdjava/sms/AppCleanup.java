/*
 * Keeps at most one pending SMS send in a static slot; cleanup finishes it and empties the slot,
 * and does nothing when none is set.
 */
package fr.pcsoft.wdjava.sms;

import fr.pcsoft.wdjava.core.utils.AsyncOperation;

/**
 * Envoi de SMS en cours : à la fin de l'application, il est abandonné.
 */
class AppCleanup
{
	private static AsyncOperation envoiEnCours;

	static void setEnvoiEnCours(AsyncOperation envoi)
	{
		envoiEnCours = envoi;
	}

	static void cleanup()
	{
		if (envoiEnCours != null)
		{
			envoiEnCours.finish();
			envoiEnCours = null;
		}
	}
}
