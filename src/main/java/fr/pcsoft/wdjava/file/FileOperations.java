/*
 * Copies one file to another in 8 KB chunks, checking a shared stop flag before each read.
 */
package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.types.WDBooleen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opérations sur les fichiers.
 */
public class FileOperations {

	/**
	 * Copie un fichier.
	 *
	 * @param arret la copie s'arrête dès qu'il devient vrai.
	 * @param ecraser false pour refuser de remplacer un fichier qui existe.
	 */
	public static void copy(File source, File destination, WDBooleen arret, boolean ecraser) throws IOException {
		// The check comes before the streams open, because opening a FileOutputStream would
		// truncate the destination.
		if (destination.exists() && !ecraser) {
			throw new IOException("Le fichier " + destination.getPath() + " existe déjà.");
		}
		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
			final byte[] buffer = new byte[8192];
			int lus;
			// A stop leaves a partial destination; both streams are still closed by the try block.
			while (!arret.getBoolean() && (lus = in.read(buffer)) > 0) {
				out.write(buffer, 0, lus);
			}
		}
	}
}
