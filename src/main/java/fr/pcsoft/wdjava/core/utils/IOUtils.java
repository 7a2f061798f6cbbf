package fr.pcsoft.wdjava.core.utils;

import java.io.Closeable;
import java.io.File;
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
		try (InputStream in = source; OutputStream out = new FileOutputStream(fichier)) {
			final byte[] buffer = new byte[4096];
			int lus;
			while ((lus = in.read(buffer)) > 0) {
				out.write(buffer, 0, lus);
			}
		}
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
