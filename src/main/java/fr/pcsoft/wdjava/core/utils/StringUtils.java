package fr.pcsoft.wdjava.core.utils;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Traitements de chaînes du framework.
 */
public class StringUtils {

	public static boolean isEmpty(String chaine) {
		return chaine == null || chaine.length() == 0;
	}

	/** Remplace %1, %2, ... par les paramètres (%% donne %). */
	public static String format(String format, String... parametres) {
		final StringBuilder sb = new StringBuilder(format.length());
		for (int i = 0; i < format.length(); i++) {
			final char c = format.charAt(i);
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
			if (Character.digit(chaine.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}

	/** Forme de comparaison d'un nom (ressource, police) : sans différence de casse. */
	public static String normalize(String chaine) {
		return chaine.toLowerCase(Locale.ROOT);
	}

	/** Remplace toutes les occurrences de recherche ; une recherche vide ne remplace rien. */
	public static String replace(String chaine, String recherche, String remplacement) {
		if (isEmpty(recherche)) {
			return chaine;
		}
		return chaine.replace(recherche, remplacement);
	}

	/** Les lignes du texte (fins de ligne \r\n, \n ou \r). */
	public static String[] splitLines(String chaine) {
		return chaine.split("\r\n|\n|\r", -1);
	}

	/** Code WinAnsi (Windows-1252) du caractère ; celui de « ? » pour un caractère que ce codage n'a pas. */
	public static int getCharCode(char c) {
		return String.valueOf(c).getBytes(Charset.forName("windows-1252"))[0] & 0xFF;
	}

	/** Les parties d'une chaîne séparées par des tabulations (une chaîne vide en donne une). */
	public static String[] split(String chaine) {
		return chaine.split("\t", -1);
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

	/** Compare deux chaînes (négatif, 0 ou positif) ; l'option 8 ignore la casse. */
	public static int compare(String chaine1, String chaine2, int options) {
		if ((options & 8) != 0) {
			return chaine1.compareToIgnoreCase(chaine2);
		}
		return chaine1.compareTo(chaine2);
	}
}
