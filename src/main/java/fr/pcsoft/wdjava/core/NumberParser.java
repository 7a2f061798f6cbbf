package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDChaine;

import java.util.Locale;

/**
 * Conversions entre textes, nombres, indices et noms utilisées par le framework.
 */
public class NumberParser {

	/** Le nom suivi de son complément. */
	public static String combine(String nom, String complement) {
		return nom + complement;
	}

	public static String toText(int nombre) {
		return String.valueOf(nombre);
	}

	/** Texte UTF-8 des octets. */
	public static String toText(byte[] octets) {
		return new String(octets, java.nio.charset.StandardCharsets.UTF_8);
	}

	/** Entier écrit dans le texte (espaces autour permis) ; 0 si ce n'est pas un entier. */
	public static int toInt(String texte) {
		try {
			return Integer.parseInt(texte.trim());
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Octets d'un texte en base 64, déchiffrés par la clé (ou-exclusif avec ses octets, la clé répétée). */
	public static byte[] decodeWithKey(String texte, String cle) {
		final byte[] octets = java.util.Base64.getDecoder().decode(texte.trim());
		final byte[] octetsCle = cle.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		for (int i = 0; octetsCle.length > 0 && i < octets.length; i++) {
			octets[i] ^= octetsCle[i % octetsCle.length];
		}
		return octets;
	}

	/** Nom utilisable comme nom de fichier : chaque caractère hors [A-Za-z0-9_.-] devient le caractère donné (_ par défaut). */
	public static String normalizeName(String nom, Object remplacement) {
		return nom.replaceAll("[^A-Za-z0-9_.-]", remplacement != null ? remplacement.toString() : "_");
	}

	/** Valeur chaîne du texte produit dans le format nommé (texte JSON, ...). */
	public static WDObjet createValue(String texte, String nomFormat) {
		return new WDChaine(texte);
	}

	/** Indice (à partir de 1) écrit dans une clé ; 0 si la clé n'est pas un nombre. */
	public static int parseIndex(String cle) {
		return new WDChaine(cle).getInt();
	}

	/** Indice du langage (à partir de 1) vers indice Java (à partir de 0). */
	public static int toIndex(int indice) {
		return indice - 1;
	}

	/** Nom d'un type du langage d'après son code (getTypeVar). */
	public static String getTypeName(int type) {
		switch (type) {
			case 8:
				return "entier";
			case 16:
				return "chaîne";
			case 111:
				return "objet";
			default:
				return String.valueOf(type);
		}
	}

	/**
	 * Nom de ressource Android d'un fichier : son nom sans répertoire ni extension, en minuscules,
	 * chaque caractère hors [a-z0-9_] remplacé par _, précédé du préfixe s'il y en a un.
	 */
	public static String toResourceName(String fichier, String prefixe) {
		String nom = fichier.substring(Math.max(fichier.lastIndexOf('/'), fichier.lastIndexOf('\\')) + 1);
		final int extension = nom.lastIndexOf('.');
		if (extension > 0) {
			nom = nom.substring(0, extension);
		}
		nom = nom.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
		return prefixe != null ? prefixe + nom : nom;
	}
}
