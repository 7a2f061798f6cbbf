/*
 * Finds an image's file extension by decoding only its header.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;

import java.io.InputStream;

/**
 * Format d'une image d'après son contenu.
 */
public class ImageFormatUtils {

	/**
	 * Extension (sans point) du format de l'image que le flux contient, chaîne vide s'il n'est pas reconnu.
	 *
	 * @param type 1 : image.
	 */
	public static String detectExtension(InputStream flux, int type) {
		if (type != 1) {
			return "";
		}
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is read, and no pixels are allocated. The stream is consumed and not
		// reset.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(flux, null, options);
		final String extension = options.outMimeType != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(options.outMimeType) : null;
		// An unknown MIME type, or one with no known extension, gives an empty string.
		return extension != null ? extension : "";
	}
}
