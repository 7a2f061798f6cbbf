/*
 * Static path and file helpers that accept either separator by turning backslashes into slashes
 * before building a File. Relative paths land in a different application directory depending on
 * the call: resolvePath uses the data directory, while createFile uses the temporary one. Reading
 * goes through readBytes, which reports every failure as WDFileException.
 */
package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.ReadContext;
import fr.pcsoft.wdjava.core.ReadOptions;
import fr.pcsoft.wdjava.core.application.AppContext;

import java.io.File;
import java.net.URL;
import java.io.IOException;

/**
 * Chemins de fichiers : les chemins du code acceptent / et \ comme séparateurs.
 */
public class FileHelper {

	/** Marque d'encodage (BOM) au début des données, ou null. */
	public static FileTag detectTag(byte[] data) {
		if (data != null) {
			// Tags are tried in declaration order, and the first matching header wins.
			for (FileTag tag : FileTag.values()) {
				if (tag.isHeaderOf(data)) {
					return tag;
				}
			}
		}
		return null;
	}

	public static File getFile(String chemin) {
		return new File(chemin.replace('\\', '/'));
	}

	/** Chemin absolu du fichier : un chemin relatif l'est au répertoire des données de l'application. */
	public static String resolvePath(String chemin) {
		final File fichier = getFile(chemin);
		return fichier.isAbsolute() ? fichier.getPath() : new File(AppContext.getInstance().getDataDirectory(), fichier.getPath()).getPath();
	}

	/** Adresse d'une ressource Java (fichier du code de l'application), ou null s'il n'y en a pas. */
	public static URL getResourceUrl(String nom, ClassLoader chargeur) {
		String chemin = normalizePath(nom);
		// ClassLoader resource names have no leading slash, so one is removed after normalizing.
		if (chemin.startsWith("/")) {
			chemin = chemin.substring(1);
		}
		return (chargeur != null ? chargeur : FileHelper.class.getClassLoader()).getResource(chemin);
	}

	/**
	 * Nouveau fichier temporaire vide, nommé préfixe + nombre + suffixe (un préfixe de moins de
	 * trois caractères est complété), dans le répertoire donné ou, si null, celui de l'application.
	 */
	public static File createTempFile(String prefixe, String suffixe, File repertoire) throws IOException {
		// Prefixes shorter than three characters are padded from "tmp", because
		// File.createTempFile requires three. "a" gives "atm", "" gives "tmp", and "report" stays
		// as is.
		return File.createTempFile((prefixe + "tmp").substring(0, Math.max(3, prefixe.length())), suffixe,
				repertoire != null ? repertoire : AppContext.getInstance().getTempDirectory());
	}

	/** Contenu entier du fichier ; ses appelants ne donnent pas d'options de lecture (null). */
	public static byte[] readBytes(String chemin, ReadOptions options) throws WDFileException {
		try {
			return java.nio.file.Files.readAllBytes(getFile(chemin).toPath());
		}
		catch (java.io.IOException | java.nio.file.InvalidPathException e) {
			// Both I/O errors and an unusable path become WDFileException, carrying the original
			// message.
			throw new WDFileException(e.getMessage());
		}
	}

	public static byte[] readFile(String chemin, ReadContext contexte) throws WDFileException {
		return readBytes(chemin, contexte);
	}

	/** Chemin avec des / et sans séparateur final (sauf pour la racine). */
	public static String normalizePath(String chemin) {
		String resultat = chemin.replace('\\', '/');
		// Stops at length 1 so that the root "/" survives: "C:\dir\" gives "C:/dir", and "//"
		// gives "/".
		while (resultat.length() > 1 && resultat.endsWith("/")) {
			resultat = resultat.substring(0, resultat.length() - 1);
		}
		return resultat;
	}

	/**
	 * Parties d'un chemin : 1 le disque ("C:"), 2 le répertoire (avec son séparateur final), 4 le nom,
	 * 8 l'extension (avec son point) ; les parties demandées sont mises bout à bout.
	 */
	public static String getPathPart(String chemin, int parties) {
		int debutRepertoire = 0;
		if (chemin.length() >= 2 && chemin.charAt(1) == ':') {
			debutRepertoire = 2;
		}
		final int debutNom = Math.max(chemin.lastIndexOf('/'), chemin.lastIndexOf('\\')) + 1;
		int debutExtension = chemin.lastIndexOf('.');
		// A dot before the last separator belongs to a directory, so the extension is empty. A
		// name starting with a dot, such as .profile, is all extension.
		if (debutExtension < debutNom) {
			debutExtension = chemin.length();
		}
		final StringBuilder sb = new StringBuilder();
		if ((parties & 1) != 0) {
			sb.append(chemin, 0, debutRepertoire);
		}
		if ((parties & 2) != 0) {
			// Clamping to the end of the drive keeps "C:x.txt", which has no separator, from
			// repeating the drive: part 4 gives "x". For "C:\dir\name.txt", part 1 gives "C:",
			// part 2 "\dir\", part 4 "name" and part 8 ".txt".
			sb.append(chemin, debutRepertoire, Math.max(debutRepertoire, debutNom));
		}
		if ((parties & 4) != 0) {
			sb.append(chemin, Math.max(debutRepertoire, debutNom), debutExtension);
		}
		if ((parties & 8) != 0) {
			sb.append(chemin, debutExtension, chemin.length());
		}
		return sb.toString();
	}

	/** Chemin terminé par un séparateur. */
	public static String withTrailingSeparator(String chemin) {
		return chemin.endsWith("/") || chemin.endsWith("\\") ? chemin : chemin + "/";
	}

	/** Le fichier de ce nom dans le répertoire temporaire de l'application. */
	public static File inTempDirectory(File fichier) {
		return new File(AppContext.getInstance().getTempDirectory(), fichier.getName());
	}

	/**
	 * Crée le fichier vide s'il n'existe pas (un chemin relatif l'est au répertoire temporaire).
	 *
	 * @param vider true pour vider un fichier qui existe déjà.
	 */
	public static File createFile(String chemin, boolean vider) throws WDFileException {
		File fichier = getFile(chemin);
		if (!fichier.isAbsolute()) {
			fichier = new File(AppContext.getInstance().getTempDirectory(), fichier.getPath());
		}
		try {
			if (vider) {
				fichier.delete();
			}
			// createNewFile leaves an existing file as it is, so without vider its content is
			// kept; a missing parent directory raises IOException.
			fichier.createNewFile();
		}
		catch (java.io.IOException e) {
			throw new WDFileException("Impossible de créer le fichier " + fichier.getPath() + ".", e.getMessage());
		}
		return fichier;
	}
}
