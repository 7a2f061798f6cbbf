/*
 * Static string helpers: emptiness and character tests, %n placeholder substitution,
 * wildcard-to-regex conversion, accent and case folding for comparisons, Windows-1252 and
 * ISO-8859-1 byte conversions, and splitting.
 */
package fr.pcsoft.wdjava.core.utils;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.UUID;

/**
 * Traitements de chaînes du framework.
 */
public class StringUtils {

	public static boolean isEmpty(String chaine) {
		return chaine == null || chaine.length() == 0;
	}

	/** Espace, tabulation ou fin de ligne (espaces du XML). */
	public static boolean isWhitespace(int c) {
		return c == ' ' || c == '\t' || c == '\n' || c == '\r';
	}

	/** Remplace %1, %2, ... par les paramètres (%% donne %). */
	public static String format(String format, String... parametres) {
		final StringBuilder sb = new StringBuilder(format.length());
		for (int i = 0; i < format.length(); i++) {
			final char c = format.charAt(i);
			// Characters are copied one at a time; a % followed by digits is replaced only when
			// the number is between 1 and the parameter count, otherwise the % and its digits are
			// copied unchanged, and a final lone % stays as it is.
			if (c == '%' && i + 1 < format.length()) {
				if (format.charAt(i + 1) == '%') {
					sb.append('%');
					i++;
					continue;
				}
				int fin = i + 1;
				while (fin < format.length() && Character.isDigit(format.charAt(fin))) {
					fin++;
				}
				// Example: format("%1 and %2%%", "a", "b") gives "a and b%"; with two parameters
				// "%3" stays "%3", and "%12" is read as parameter 12, not as 1 followed by "2".
				if (fin > i + 1) {
					final int numero = Integer.parseInt(format.substring(i + 1, fin));
					if (numero >= 1 && numero <= parametres.length) {
						sb.append(parametres[numero - 1]);
						i = fin - 1;
						continue;
					}
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/** Identifiant aléatoire de longueur caractères hexadécimaux (32 au plus). */
	public static String generateId(int longueur) {
		// Removing the dashes from the 36-character UUID text leaves 32 hexadecimal characters; a
		// larger length throws StringIndexOutOfBoundsException.
		return UUID.randomUUID().toString().replace("-", "").substring(0, longueur);
	}

	/** Les chaînes bout à bout, séparées par le séparateur ; un tableau null donne une chaîne vide. */
	public static String join(String[] chaines, String separateur) {
		return chaines == null ? "" : String.join(separateur, chaines);
	}

	/** Vrai si la chaîne, non vide, n'a que des chiffres hexadécimaux. */
	public static boolean isHexadecimal(String chaine) {
		if (isEmpty(chaine)) {
			return false;
		}
		for (int i = 0; i < chaine.length(); i++) {
			// Character.digit accepts letters in either case, so "aF" counts as hexadecimal.
			if (Character.digit(chaine.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}

	/** Lignes du texte (fins de ligne \r\n, \n ou \r). */
	public static String[] decouperLignes(String texte) {
		// The -1 limit keeps trailing empty lines, so "a\n" gives { "a", "" }; "\r\n" is tried
		// first and therefore counts as one break, not two.
		return texte.split("\r\n|\n|\r", -1);
	}

	/** Expression régulière qui trouve le texte tel quel (ou, avec jokers, ses * et ? comme jokers). */
	public static String escapeRegex(String texte, boolean jokers) {
		return jokers ? wildcardToRegex(texte, false) : java.util.regex.Pattern.quote(texte);
	}

	/**
	 * Forme de comparaison d'un nom (ressource, police, rubrique, paramètre) : sans accents ni différence de casse,
	 * comme {@link #normalize(String, int, int)} avec les options 68.
	 */
	public static String normalize(String chaine) {
		// 68 is option 4 (accents removed) combined with option 64 (lower case).
		return normalize(chaine, 68, 0);
	}

	/**
	 * Forme de comparaison d'un texte : option 4 sans accents (lettres décomposées, signes diacritiques retirés),
	 * option 64 en minuscules. Le dernier paramètre (0 chez les appelants) ne change rien.
	 */
	public static String normalize(String chaine, int options, int reserve) {
		String forme = chaine;
		if ((options & 4) != 0) {
			// NFD splits an accented letter into its base letter and combining marks, and \p{M}
			// removes the marks: "Été" becomes "Ete", then "ete" under option 64.
			forme = java.text.Normalizer.normalize(forme, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		}
		return (options & 64) != 0 ? forme.toLowerCase(Locale.ROOT) : forme;
	}

	/** Les octets sans le bourrage (octets nuls) qui les termine. */
	public static byte[] unwrap(byte[] octets) {
		int fin = octets.length;
		// Only trailing zeros are dropped: inner zeros stay, and an all-zero array gives an empty
		// one.
		while (fin > 0 && octets[fin - 1] == 0) {
			fin--;
		}
		return java.util.Arrays.copyOf(octets, fin);
	}

	/** Remplace toutes les occurrences de recherche ; une recherche vide ne remplace rien. */
	public static String replace(String chaine, String recherche, String remplacement) {
		// The guard exists because String.replace with an empty target would insert the
		// replacement between every character.
		if (isEmpty(recherche)) {
			return chaine;
		}
		return chaine.replace(recherche, remplacement);
	}

	/** Code WinAnsi (Windows-1252) du caractère ; celui de « ? » pour un caractère que ce codage n'a pas. */
	public static int getCharCode(char c) {
		// Windows-1252 encodes a char as one byte, and the mask turns the signed byte into 0 to
		// 255; for example € gives 128 rather than -128.
		return String.valueOf(c).getBytes(Charset.forName("windows-1252"))[0] & 0xFF;
	}

	/** Les parties d'une chaîne séparées par des virgules ou des tabulations (une chaîne vide en donne une). */
	public static String[] split(String chaine) {
		// The -1 limit keeps empty parts: "a,,b\t" gives { "a", "", "b", "" }.
		return chaine.split("[,\t]", -1);
	}

	/**
	 * Expression régulière d'un masque avec jokers (* : n'importe quelle suite, ? : un caractère).
	 * 
	 * @param texteEntier true pour que l'expression porte sur tout le texte.
	 */
	public static String wildcardToRegex(String masque, boolean texteEntier) {
		final StringBuilder sb = new StringBuilder();
		if (texteEntier) {
			sb.append('^');
		}
		int debut = 0;
		for (int i = 0; i < masque.length(); i++) {
			final char c = masque.charAt(i);
			// Literal runs between jokers go through Pattern.quote so that regex characters in the
			// mask match literally; for example "a.b*" with texteEntier gives ^\Qa.b\E.*$.
			if (c == '*' || c == '?') {
				if (i > debut) {
					sb.append(java.util.regex.Pattern.quote(masque.substring(debut, i)));
				}
				sb.append(c == '*' ? ".*" : ".");
				debut = i + 1;
			}
		}
		if (debut < masque.length()) {
			sb.append(java.util.regex.Pattern.quote(masque.substring(debut)));
		}
		if (texteEntier) {
			sb.append('$');
		}
		return sb.toString();
	}

	/** Compare deux chaînes (négatif, 0 ou positif) ; les options 8 et 16 ignorent la casse. */
	public static int compare(String chaine1, String chaine2, int options) {
		// Options form a bit set: either bit 8 or bit 16 selects the case-insensitive comparison,
		// and other bits have no effect here.
		if ((options & (8 | 16)) != 0) {
			return chaine1.compareToIgnoreCase(chaine2);
		}
		return chaine1.compareTo(chaine2);
	}

	/** Octets d'un texte binaire (un caractère par octet). */
	public static byte[] toBytes(String texteBinaire) {
		// ISO-8859-1 maps chars 0 to 255 one-to-one onto bytes, so toBytes and toWireBytes undo
		// each other; a char above 255 becomes a "?" byte.
		return texteBinaire.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	/** Texte binaire (un caractère par octet) des octets. */
	public static String toWireBytes(byte[] octets) {
		return new String(octets, java.nio.charset.StandardCharsets.ISO_8859_1);
	}
}
