/*
 * Builds a file-scheme Uri for a file with Uri.fromFile.
 */
package fr.pcsoft.wdjava.core.utils;

import android.net.Uri;

import java.io.File;

/**
 * Services de l'application autour des fichiers.
 */
public class WDAppUtils {

	public static Uri getUriForFile(File fichier) {
		return Uri.fromFile(fichier);
	}
}
