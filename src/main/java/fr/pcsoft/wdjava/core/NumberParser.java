/*
 * Provides static conversions used across the framework. It parses integers, longs and reals with
 * fixed fallbacks on failure, maps 1-based language indices to 0-based Java ones and back, and
 * handles base 64 with and without an xor key. It also builds file and resource names, and
 * converts language date, time and duration values to and from Calendar, Date and xsd:dateTime or
 * xsd:time texts. The xsd readers share parseXsd and the two patterns, and every calendar comes
 * from newCalendar, so all results are in the device time zone.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDHeure;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Conversions entre textes, nombres, indices et noms utilisées par le framework.
 */
public class NumberParser {

	// xsd:dateTime et xsd:time : "AAAA-MM-JJT" puis "hh:mm:ss[.fraction][Z|+hh:mm|-hh:mm]"
	private static final Pattern XSD_DATE = Pattern.compile("(\\d{4})-(\\d{2})-(\\d{2})T(.*)");
	/**
	 * The groups are: 1 hours, 2 minutes, 3 seconds, 4 the optional fraction digits without the
	 * dot, and 5 the optional zone. Each field needs exactly two digits, so "9:05:00" does not
	 * match.
	 */
	private static final Pattern XSD_HEURE = Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2})(?:\\.(\\d+))?(Z|[+-]\\d{2}:\\d{2})?");

	/** Le nom suivi de son complément. */
	public static String combine(String nom, String complement) {
		// Concatenates with no separator; for example, ("Nom", "_1") gives "Nom_1".
		return nom + complement;
	}

	public static String toText(int nombre) {
		return String.valueOf(nombre);
	}

	/** Entier écrit dans le texte (espaces autour permis) ; null s'il n'en est pas un. */
	public static Integer toInteger(String texte) {
		try {
			// Integer.valueOf rejects decimals and out-of-range values. For example, " 12 " gives
			// 12, while "1.5" and "3000000000" both give null.
			return Integer.valueOf(texte.trim());
		}
		catch (NumberFormatException e) {
			return null;
		}
	}

	/** Texte UTF-8 des octets. */
	public static String toText(byte[] octets) {
		// Malformed UTF-8 sequences become replacement characters instead of raising an error.
		return new String(octets, java.nio.charset.StandardCharsets.UTF_8);
	}

	/** Octets d'un texte en base 64, déchiffrés par la clé (ou-exclusif avec ses octets, la clé répétée). */
	public static byte[] decodeWithKey(String texte, String cle) {
		// The basic decoder rejects any character outside the base 64 alphabet, including inner
		// line breaks, with IllegalArgumentException.
		final byte[] octets = java.util.Base64.getDecoder().decode(texte.trim());
		final byte[] octetsCle = cle.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		// The length test keeps the modulo from dividing by zero. With a three-byte key, the byte
		// at index 4 is xored with key byte 4 % 3 = 1.
		for (int i = 0; octetsCle.length > 0 && i < octets.length; i++) {
			octets[i] ^= octetsCle[i % octetsCle.length];
		}
		return octets;
	}

	/** Nom utilisable comme nom de fichier : chaque caractère hors [A-Za-z0-9_.-] devient le caractère donné (_ par défaut). */
	public static String normalizeName(String nom, Object remplacement) {
		// Each disallowed character is replaced on its own; for example, ("a b/é.txt", null) gives
		// "a_b__.txt". The replacement text goes through replaceAll, so a $ or \ in it is read as
		// a group reference or an escape.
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

	/** Entier écrit en décimal dans le texte (0 s'il n'en est pas un). */
	public static int parseInt(String texte) {
		try {
			// Integer.parseInt accepts a leading sign, so "+7" gives 7, while "7.0" and values
			// beyond the int range give 0.
			return Integer.parseInt(texte.trim());
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Entier écrit dans le texte (0 s'il n'en est pas un). */
	public static int toInt(String texte) {
		return new WDChaine(texte).getInt();
	}

	/** Indice Java (à partir de 0) vers indice du langage (à partir de 1), pour les messages. */
	public static int toDisplayIndex(int indice) {
		// For example, Java index 0 is shown as 1.
		return indice + 1;
	}

	/** Réel écrit dans le texte (0 s'il n'en est pas un). */
	public static double toDouble(String texte) {
		return new WDChaine(texte).getDouble();
	}

	/** Indice du langage (à partir de 1) vers indice Java (à partir de 0). */
	public static int toIndex(int indice) {
		return indice - 1;
	}

	/** Octets du texte (UTF-8, comme WDObjet.getDonneeBinaire). */
	public static byte[] stringToBytes(String texte) {
		return texte.getBytes(StandardCharsets.UTF_8);
	}

	/** Texte des octets UTF-8. */
	public static String bytesToString(byte[] octets) {
		return new String(octets, StandardCharsets.UTF_8);
	}

	/** Entier long écrit en décimal dans le texte (0 s'il n'en est pas un). */
	public static long parseLong(String texte) {
		try {
			return Long.parseLong(texte.trim());
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Réel écrit dans le texte. */
	public static double parseDouble(String texte) {
		// Unlike parseInt and parseLong, failures are not caught: NumberFormatException reaches
		// the caller. Texts such as "1e3", "NaN" and "Infinity" are accepted.
		return Double.parseDouble(texte.trim());
	}

	/** Booléen écrit dans le texte : "true" ou "1" (xsd:boolean). */
	public static boolean parseBoolean(String texte) {
		final String valeur = texte.trim();
		// "TRUE" is also accepted because of equalsIgnoreCase; any other text, such as "yes" or
		// "0", gives false.
		return valeur.equalsIgnoreCase("true") || valeur.equals("1");
	}

	/** Texte binaire (un caractère par octet) des octets écrits en base 64 dans le texte. */
	public static String toBinaryText(String base64) {
		// The MIME decoder skips line breaks and characters outside the alphabet, so wrapped base
		// 64 also decodes. ISO-8859-1 maps each byte from 0 to 255 to the character with that
		// code, which lets encodeBytes restore the exact bytes.
		return new String(java.util.Base64.getMimeDecoder().decode(base64), java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	/** Texte binaire (un caractère par octet) écrit en base 64. */
	public static String encodeBytes(String texteBinaire) {
		// Characters above U+00FF cannot be encoded in ISO-8859-1 and are written as the byte for
		// '?'.
		return java.util.Base64.getEncoder().encodeToString(texteBinaire.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
	}

	/** Nom d'un type du langage d'après son code (getTypeVar). */
	public static String getTypeName(int type) {
		// Codes not listed come back as their digits; for example, 4 gives "4".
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
		// The name is cut after the last / or \. For example, "img\Photo Bleue.PNG" with prefix
		// "ic_" becomes "Photo Bleue.PNG", then "Photo Bleue", then "photo_bleue", and finally
		// "ic_photo_bleue".
		String nom = fichier.substring(Math.max(fichier.lastIndexOf('/'), fichier.lastIndexOf('\\')) + 1);
		final int extension = nom.lastIndexOf('.');
		// The test is extension > 0, so a name starting with a dot, such as ".profile", keeps its
		// whole text and becomes "_profile".
		if (extension > 0) {
			nom = nom.substring(0, extension);
		}
		nom = nom.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
		return prefixe != null ? prefixe + nom : nom;
	}

	/** Calendrier grégorien du fuseau de l'appareil, à l'instant présent. */
	public static Calendar newCalendar() {
		return new GregorianCalendar();
	}

	/** Le nombre écrit sur au moins tant de chiffres, complété à gauche par des zéros. */
	public static String formatDigits(int nombre, int chiffres) {
		// Pads with zeros on the left; for example, (7, 3) gives "007". A number already long
		// enough is returned as is, so (1234, 2) gives "1234".
		final StringBuilder sb = new StringBuilder(String.valueOf(nombre));
		while (sb.length() < chiffres) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	/** Le nombre écrit avec au plus tant de décimales, sans zéros inutiles ni exposant ("2.5", "-3"). */
	public static String formatDouble(double nombre, int decimales) {
		// BigDecimal.valueOf goes through Double.toString, so 2.675 stays 2.675 and rounds HALF_UP
		// to 2.68 at two decimals. stripTrailingZeros turns "2.50" into "2.5", and toPlainString
		// writes 1000 as "1000" instead of "1E+3". NaN and infinities throw NumberFormatException.
		final String texte = java.math.BigDecimal.valueOf(nombre).setScale(decimales, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
		return texte.equals("-0") ? "0" : texte;
	}

	/** Valeur date-heure du langage ("AAAAMMJJHHMMSSCCC") de l'instant, dans le fuseau de l'appareil. */
	public static String convertDateTime(Date date) {
		final WDDateHeure dateHeure = new WDDateHeure();
		// The fields are read from a device-zone calendar, so the same instant gives different
		// texts on devices set to different zones.
		dateHeure.setFromCalendar(calendrier(date));
		return dateHeure.getString();
	}

	/** Valeur heure du langage ("HHMMSSCCC") de l'instant, dans le fuseau de l'appareil. */
	public static String convertTime(Date date) {
		final WDHeure heure = new WDHeure();
		heure.setFromCalendar(calendrier(date));
		return heure.getString();
	}

	/**
	 * Date-heure d'une valeur du langage (date-heure, date, chaîne "AAAAMMJJ[HHMMSSCCC]").
	 * Une valeur vide donne une date-heure vide si bVideAccepte ; une valeur invalide lève une
	 * erreur si bErreur, sinon donne null.
	 */
	public static WDDateHeure toDateTime(WDObjet valeur, boolean bErreur, boolean bVideAccepte) {
		final WDDateHeure dateHeure = new WDDateHeure();
		if (valeur != null) {
			dateHeure.setValeur(valeur);
		}
		// An empty value, including a null argument, is accepted only when bVideAccepte is true. A
		// non-empty value is accepted only when it is valid.
		if (dateHeure.getString().isEmpty() ? bVideAccepte : dateHeure.isValide()) {
			return dateHeure;
		}
		if (bErreur) {
			WDErreurManager.raiseError("La valeur '" + (valeur != null ? valeur.getString() : "") + "' n'est pas une date-heure valide.");
		}
		return null;
	}

	/** Instant d'une valeur du langage lue comme toDateTime, dans le fuseau de l'appareil ; null si elle est vide ou invalide. */
	public static Date toDate(WDObjet valeur, boolean bErreur, boolean bVideAccepte) {
		final WDDateHeure dateHeure = toDateTime(valeur, bErreur, bVideAccepte);
		// An accepted empty value also gives null, so without bErreur the caller cannot tell an
		// empty value from an invalid one.
		return dateHeure != null && !dateHeure.getString().isEmpty() ? new Date(dateHeure.getMillis()) : null;
	}

	/** Heure d'une valeur du langage (heure, date-heure, chaîne "HHMM[SS[CCC]]") ; une valeur invalide lève une erreur si bErreur, sinon donne null. */
	public static WDHeure toTime(WDObjet valeur, boolean bErreur) {
		final WDHeure heure = new WDHeure();
		heure.setValeur(valeur);
		if (heure.isValide()) {
			return heure;
		}
		if (bErreur) {
			WDErreurManager.raiseError("La valeur '" + valeur.getString() + "' n'est pas une heure valide.");
		}
		return null;
	}

	/** Durée d'une valeur du langage (durée, ou nombre de millisecondes). */
	public static WDDuree toDuree(WDObjet valeur) {
		// A value that already is a duration is returned as checkType gives it. Any other value
		// goes through WDDuree.setValeur into a new object, so later changes to the result never
		// reach that argument.
		final WDDuree duree = valeur.checkType(WDDuree.class);
		if (duree != null) {
			return duree;
		}
		final WDDuree resultat = new WDDuree();
		resultat.setValeur(valeur);
		return resultat;
	}

	/** Texte xsd:dateTime ("AAAA-MM-JJThh:mm:ss.sss", heure locale) ; vide pour une date-heure vide. */
	public static String formatDateTime(WDDateHeure dateHeure) {
		if (dateHeure.getString().isEmpty()) {
			return "";
		}
		final Calendar calendrier = dateHeure.toCalendar();
		// Calendar.MONTH starts at 0, hence the +1; for example, month 2 is written as "03".
		return formatDigits(calendrier.get(Calendar.YEAR), 4) + "-" + formatDigits(calendrier.get(Calendar.MONTH) + 1, 2) + "-"
				+ formatDigits(calendrier.get(Calendar.DAY_OF_MONTH), 2) + "T"
				+ formatTime(calendrier.get(Calendar.HOUR_OF_DAY), calendrier.get(Calendar.MINUTE), calendrier.get(Calendar.SECOND), calendrier.get(Calendar.MILLISECOND));
	}

	/** Texte xsd:time ("hh:mm:ss.sss") ; vide pour une heure vide. */
	public static String formatTime(WDHeure heure) {
		return heure.getString().isEmpty() ? "" : formatTime(heure.getHour(), heure.getMinute(), heure.getSecond(), heure.getMilliSeconde());
	}

	private static String formatTime(int heure, int minute, int seconde, int milliSeconde) {
		// The fraction is always written with three digits; for example, 45 ms gives "045".
		return formatDigits(heure, 2) + ":" + formatDigits(minute, 2) + ":" + formatDigits(seconde, 2) + "." + formatDigits(milliSeconde, 3);
	}

	/** Lit un texte xsd:dateTime dans la date-heure donnée (un fuseau écrit est ramené à celui de l'appareil) ; un texte invalide la laisse telle quelle. */
	public static WDObjet parseDateTime(String texte, WDDateHeure resultat) {
		final Calendar calendrier = parseXsd(texte, true);
		if (calendrier != null) {
			resultat.setFromCalendar(calendrier);
		}
		return resultat;
	}

	/** Lit un texte xsd:time dans l'heure donnée (un fuseau écrit est ramené à celui de l'appareil) ; un texte invalide la laisse telle quelle. */
	public static WDObjet parseTime(String texte, WDHeure resultat) {
		final Calendar calendrier = parseXsd(texte, false);
		if (calendrier != null) {
			resultat.setFromCalendar(calendrier);
		}
		return resultat;
	}

	private static Calendar calendrier(Date date) {
		final Calendar calendrier = newCalendar();
		calendrier.setTime(date);
		return calendrier;
	}

	// calendrier du fuseau de l'appareil au jour et à l'heure écrits (aujourd'hui pour une heure seule), null si le texte n'est pas lisible
	private static Calendar parseXsd(String texte, boolean bAvecDate) {
		String heure = texte.trim();
		final Matcher date = XSD_DATE.matcher(heure);
		if (bAvecDate) {
			if (!date.matches()) {
				return null;
			}
			// Group 4 is everything after the T, and that remainder must then match XSD_HEURE in
			// full.
			heure = date.group(4);
		}
		final Matcher matcher = XSD_HEURE.matcher(heure);
		if (!matcher.matches()) {
			return null;
		}
		// The calendar starts at the current instant, so for a time-only text the date fields stay
		// at today.
		final Calendar calendrier = newCalendar();
		final String zone = matcher.group(5);
		if (zone != null) {
			// Custom zone IDs such as "GMT+02:00" are understood by TimeZone, and "Z" maps to GMT.
			// Fields set afterwards are read in that zone.
			calendrier.setTimeZone(TimeZone.getTimeZone(zone.equals("Z") ? "GMT" : "GMT" + zone));
		}
		if (bAvecDate) {
			// The month is reduced by 1 because Calendar months start at 0. The calendar is
			// lenient by default, so an out-of-range value such as month 13 rolls into the next
			// year instead of failing.
			calendrier.set(Integer.parseInt(date.group(1)), Integer.parseInt(date.group(2)) - 1, Integer.parseInt(date.group(3)));
		}
		calendrier.set(Calendar.HOUR_OF_DAY, Integer.parseInt(matcher.group(1)));
		calendrier.set(Calendar.MINUTE, Integer.parseInt(matcher.group(2)));
		calendrier.set(Calendar.SECOND, Integer.parseInt(matcher.group(3)));
		// Padding with "00" and keeping three digits reads any fraction as milliseconds. For
		// example, "5" gives 500, "12" gives 120, and "123456" gives 123, truncated rather than
		// rounded.
		final String fraction = matcher.group(4) != null ? matcher.group(4) + "00" : "000";
		calendrier.set(Calendar.MILLISECOND, Integer.parseInt(fraction.substring(0, 3)));
		// When a zone was written, the instant moves into a new device-zone calendar; for example,
		// "10:00:00Z" on a device at UTC+2 gives 12:00. Without a zone, the calendar is already
		// local.
		return zone != null ? calendrier(calendrier.getTime()) : calendrier;
	}
}
