/*
 * Sends one SMS and waits for the outcome: it picks the sender by Android version, records it in
 * AppCleanup so application stop can finish it, runs it and turns the returned code into a
 * boolean.
 */
package fr.pcsoft.wdjava.sms;

import android.app.Activity;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;

/**
 * Envoi d'un SMS par le téléphone.
 */
public class WDSMS
{
	private static AppStopHook finApplication;

	/** Envoie le message au numéro et attend le compte rendu d'envoi : vrai s'il est parti. */
	public static WDObjet smsEnvoie(String numero, String message)
	{
		// The stop hook is registered only on the first send; the static field keeps later calls
		// from adding it again.
		if (finApplication == null)
		{
			finApplication = new AppStopHook();
			AppContext.getInstance().addListener(finApplication);
		}
		final AsyncOperation envoi = PlatformUtils.isAtLeast(AndroidVersion.LOLLIPOP_MR1)
				? new SmsSender(message, numero) : new LegacySmsSender(message, numero);
		AppCleanup.setEnvoiEnCours(envoi);
		final Object resultat = envoi.execute();
		AppCleanup.setEnvoiEnCours(null);
		// Only an Integer equal to Activity.RESULT_OK gives true; null or any other code gives
		// false.
		return new WDBooleen(resultat != null && ((Integer) resultat).intValue() == Activity.RESULT_OK);
	}
}
