/*
 * Stream helpers: copying a stream into a file, opening a file for reading after any byte order
 * mark while reporting its encoding, and closing while swallowing IOException.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueHolder;
import fr.pcsoft.wdjava.file.FileEncoding;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.file.WDFileException;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies et fermetures de flux.
 */
public class IOUtils {

	/** Copie le flux (lu jusqu'au bout puis fermé) dans le fichier, remplacé. */
	public static void copyToFile(InputStream source, File fichier) throws IOException {
		// Try-with-resources closes both streams, the source included, even when a read or a write
		// fails; opening the output creates or truncates the file.
		try (InputStream in = source; OutputStream out = new FileOutputStream(fichier)) {
			final byte[] buffer = new byte[4096];
			int lus;
			while ((lus = in.read(buffer)) > 0) {
				out.write(buffer, 0, lus);
			}
		}
	}

	/**
	 * Ouvre le fichier en lecture. Sa marque d'encodage (BOM), s'il en a une, est sautée et son
	 * encodage déposé dans encodage (null sans marque).
	 */
	public static InputStream openInputStream(File fichier, ValueHolder<FileEncoding> encodage) throws WDFileException {
		try {
			final InputStream flux = new BufferedInputStream(new FileInputStream(fichier));
			final byte[] debut = new byte[3];
			// mark and reset let the first three bytes be inspected and then read again, so a file
			// without a mark loses nothing; fromBom receives the count actually read, with -1 from
			// an empty file clamped to 0.
			flux.mark(debut.length);
			final FileEncoding trouve = FileEncoding.fromBom(debut, Math.max(0, flux.read(debut)));
			flux.reset();
			if (trouve != null) {
				flux.skip(trouve.getBomLength());
			}
			if (encodage != null) {
				encodage.set(trouve);
			}
			return flux;
		}
		catch (IOException e) {
			// Only the message of the IOException is carried into the WDFileException.
			throw new WDFileException(e.getMessage());
		}
	}

	public static InputStream openInputStream(String chemin, ValueHolder<FileEncoding> encodage) throws WDFileException {
		return openInputStream(FileHelper.getFile(chemin), encodage);
	}

	public static void closeQuietly(Closeable flux) {
		if (flux != null) {
			try {
				flux.close();
			}
			catch (IOException ignored) {
			}
		}
	}
}
