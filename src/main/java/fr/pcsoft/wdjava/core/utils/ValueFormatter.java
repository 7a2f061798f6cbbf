/*
 * Formats date, time, date-time and duration values by taking, at each position of the mask, the
 * first matching token from MARQUES and replacing it with a zero-padded number or with a month or
 * weekday name from the default locale's DateFormatSymbols. Times and durations pass 0 for the
 * fields they lack, and any other value falls back to its getString.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDHeure;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Mise en forme d'une date, d'une heure, d'une date-heure ou d'une durée selon un masque d'affichage du langage :
 * AAAA/YYYY et AA/YY l'année ; MMMM le nom du mois, MMM son abrégé, MM son numéro ; JJJJ/DDDD le nom du jour,
 * JJJ/DDD son abrégé, JJ/DD son numéro (le nombre de jours d'une durée) ; HH les heures, mm les minutes, SS les
 * secondes, CCC les millisecondes, CC les centièmes. Le reste du masque est recopié.
 */
public class ValueFormatter {

	/**
	 * Order matters because the first match wins: each longer token comes before its prefixes, so
	 * "AAAA" is not read as "AA" twice and "MMMM" is not read as "MM" twice.
	 */
	private static final String[] MARQUES = { "AAAA", "YYYY", "AA", "YY", "MMMM", "MMM", "MM", "JJJJ", "DDDD", "JJJ", "DDD", "JJ", "DD", "HH", "mm", "SS", "CCC", "CC" };

	public static String format(WDObjet valeur, String masque) {
		if (valeur instanceof WDDuree) {
			final WDDuree d = (WDDuree) valeur;
			// A negative duration gets one leading "-" before the whole formatted mask; its day
			// count fills JJ/DD, while year, month and weekday are passed as 0.
			return (d.isNegative() ? "-" : "") + format(masque, 0, 0, d.getDays(), 0, d.getHours(), d.getMinutes(), d.getSeconds(), d.getMilliseconds());
		}
		if (valeur instanceof WDHeure) {
			return format((WDHeure) valeur, masque, false);
		}
		if (valeur instanceof WDDateHeure || valeur instanceof WDDate) {
			// WDDate months run from 1, so they are shifted to Calendar's 0-based months here and
			// back by +1 below; a WDDate's calendar sits at midnight.
			final Calendar c = valeur instanceof WDDate ? new GregorianCalendar(((WDDate) valeur).getYear(), ((WDDate) valeur).getMonth() - 1, ((WDDate) valeur).getDay())
					: ((WDDateHeure) valeur).toCalendar();
			return format(masque, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_WEEK), c.get(Calendar.HOUR_OF_DAY),
					c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND));
		}
		return valeur.getString();
	}

	/** L'heure selon le masque ; h12 : heures de 1 à 12. */
	public static String format(WDHeure heure, String masque, boolean h12) {
		// Example: hour 0 gives 12, 13 gives 1, and 12 stays 12.
		final int h = h12 ? (heure.getHour() + 11) % 12 + 1 : heure.getHour();
		return format(masque, 0, 0, 0, 0, h, heure.getMinute(), heure.getSecond(), heure.getMilliSeconde());
	}

	/** mois de 1 à 12, jourSemaine comme Calendar.DAY_OF_WEEK. */
	private static String format(String masque, int annee, int mois, int jour, int jourSemaine, int heures, int minutes, int secondes, int millis) {
		final DateFormatSymbols noms = DateFormatSymbols.getInstance();
		final StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < masque.length()) {
			String marque = null;
			for (String m : MARQUES) {
				if (masque.startsWith(m, i)) {
					marque = m;
					break;
				}
			}
			if (marque == null) {
				sb.append(masque.charAt(i++));
				continue;
			}
			i += marque.length();
			switch (marque) {
				case "AAAA": case "YYYY": sb.append(NumberParser.formatDigits(annee, 4)); break;
				case "AA": case "YY": sb.append(NumberParser.formatDigits(annee % 100, 2)); break;
				case "MMMM": sb.append(noms.getMonths()[mois - 1]); break;
				case "MMM": sb.append(noms.getShortMonths()[mois - 1]); break;
				case "MM": sb.append(NumberParser.formatDigits(mois, 2)); break;
				// Weekday name arrays are indexed directly by the Calendar.DAY_OF_WEEK value, from
				// 1 to 7.
				case "JJJJ": case "DDDD": sb.append(noms.getWeekdays()[jourSemaine]); break;
				case "JJJ": case "DDD": sb.append(noms.getShortWeekdays()[jourSemaine]); break;
				case "JJ": case "DD": sb.append(NumberParser.formatDigits(jour, 2)); break;
				case "HH": sb.append(NumberParser.formatDigits(heures, 2)); break;
				case "mm": sb.append(NumberParser.formatDigits(minutes, 2)); break;
				case "SS": sb.append(NumberParser.formatDigits(secondes, 2)); break;
				case "CCC": sb.append(NumberParser.formatDigits(millis, 3)); break;
				// Only "CC" reaches this case, giving centiseconds: for example 987 ms gives "98".
				default: sb.append(NumberParser.formatDigits(millis / 10, 2)); break;
			}
		}
		return sb.toString();
	}
}
