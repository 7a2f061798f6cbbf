/*
 * Classifies a File by its path: content URIs by their scheme prefix, and the MIME type from the
 * extension through Android's MimeTypeMap.
 */
package fr.pcsoft.wdjava.file;

import android.content.ContentResolver;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Nature d'un fichier : média d'un fournisseur de contenu, type MIME d'après son extension.
 */
public class FileTypeUtils {

	/** Vrai si le chemin désigne un contenu (content:...) et non un fichier. */
	public static boolean isContentUri(File fichier) {
		return fichier.getPath().startsWith(ContentResolver.SCHEME_CONTENT + ":");
	}

	/** Type MIME du fichier d'après son extension, chaîne vide s'il n'est pas connu. */
	public static String getMimeType(File fichier) {
		final String extension = FileHelper.getPathPart(fichier.getPath(), 8);
		// The dot is dropped and the extension lowercased, so photo.JPG looks up jpg.
		final String type = extension.isEmpty() ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1).toLowerCase(Locale.ROOT));
		return type != null ? type : "";
	}
}
