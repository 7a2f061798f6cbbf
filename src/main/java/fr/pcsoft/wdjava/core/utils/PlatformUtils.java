/*
 * Thin wrappers over Android's Build, Environment and Log: API level comparisons against
 * AndroidVersion numbers or raw levels, device matching through DeviceModel, the shared storage
 * directory and its state, and logging under the tag WDJava at info, error and debug levels.
 */
package fr.pcsoft.wdjava.core.utils;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.application.Platform;

import java.io.File;

/**
 * Informations sur la plateforme d'exécution.
 */
public class PlatformUtils {

	public static Platform getPlatform() {
		return Platform.ANDROID;
	}

	/** Niveau d'API Android de l'appareil. */
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** Vrai si l'appareil a au moins cette version d'Android. */
	public static boolean isAtLeast(AndroidVersion version) {
		// Example: on an API 26 device, a version numbered 24 gives true here but false in
		// isSystemVersion.
		return getSdkVersion() >= version.getNumero();
	}

	/** Vrai si l'appareil a cette version d'Android. */
	public static boolean isSystemVersion(AndroidVersion version) {
		return getSdkVersion() == version.getNumero();
	}

	/** Vrai si la plateforme a au moins ce niveau d'API. */
	public static boolean supportsApi(int niveau) {
		return getSdkVersion() >= niveau;
	}

	/** Vrai si l'appareil est de ce modèle. */
	public static boolean isDevice(DeviceModel modele) {
		// Matching is by prefix, so a model name that merely begins with the listed one also
		// counts.
		return modele.isModele(Build.MODEL);
	}

	/** Répertoire racine du stockage partagé de l'appareil. */
	public static File getStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	/** Etat du stockage partagé : 1 s'il est monté en lecture et écriture, 0 sinon. */
	public static int getStorageMode() {
		// Every state other than MEDIA_MOUNTED, mounted read-only included, gives 0.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 1 : 0;
	}

	/** Ecrit la trace dans le journal de l'appareil (Logcat), au niveau information. */
	public static void tracer(String trace) {
		Log.i("WDJava", trace);
	}

	/** Ecrit le message dans le journal de l'appareil (Logcat), au niveau erreur. */
	public static void logError(String message) {
		Log.e("WDJava", message);
	}

	/** Ecrit le texte (requête envoyée, ...) dans le journal de l'appareil, au niveau mise au point. */
	public static void logDump(String texte) {
		Log.d("WDJava", texte);
	}
}
