package fr.pcsoft.wdjava.core.application;

import android.content.Context;

/**
 * Réglages de l'application, rangés par section dans ses préférences.
 */
public class ApplicationSettings {

	/** Le réglage de la section, ou la valeur par défaut s'il n'est pas défini. */
	public static boolean getBoolean(SettingsSection section, String cle, boolean defaut) {
		return AppContext.getInstance().getContext().getSharedPreferences(section.name(), Context.MODE_PRIVATE).getBoolean(cle, defaut);
	}
}
