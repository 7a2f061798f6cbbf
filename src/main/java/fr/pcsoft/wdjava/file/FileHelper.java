package fr.pcsoft.wdjava.file;

import java.io.File;

/**
 * Chemins de fichiers : les chemins du code acceptent / et \ comme séparateurs.
 */
public class FileHelper {

	public static File getFile(String chemin) {
		return new File(chemin.replace('\\', '/'));
	}

	/** Le chemin terminé par un séparateur. */
	public static String appendSeparator(String chemin) {
		return chemin.endsWith("/") || chemin.endsWith("\\") ? chemin : chemin + "/";
	}

	/** Contenu du fichier. */
	public static byte[] readFile(String chemin) throws WDFileException {
		try {
			return java.nio.file.Files.readAllBytes(getFile(chemin).toPath());
		}
		catch (java.io.IOException | java.nio.file.InvalidPathException e) {
			throw new WDFileException(e.getMessage());
		}
	}

	/** Chemin avec des / et sans séparateur final (sauf pour la racine). */
	public static String normalizePath(String chemin) {
		String resultat = chemin.replace('\\', '/');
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
		if (debutExtension < debutNom) {
			debutExtension = chemin.length();
		}
		final StringBuilder sb = new StringBuilder();
		if ((parties & 1) != 0) {
			sb.append(chemin, 0, debutRepertoire);
		}
		if ((parties & 2) != 0) {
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
}
