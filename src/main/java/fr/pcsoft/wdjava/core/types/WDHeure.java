/*
 * Keeps the time as up to nine digits read by position through WDDate.champ. formatHeure and
 * completer are shared with WDDateHeure, which stores the same layout after its eight date digits.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Calendar;

/**
 * Heure. Sa valeur est la chaîne du langage "HHMMSSCCC" (CCC : millisecondes) ; vide, l'heure est vide.
 */
public class WDHeure extends WDObjet {

	private String valeur = "";

	public WDHeure() {
	}

	public WDHeure(String valeur) {
		setValeur(valeur);
	}

	/** Prend l'heure du calendrier. */
	public void setFromCalendar(Calendar calendrier) {
		valeur = formatHeure(calendrier);
	}

	public int getHour() {
		return WDDate.champ(valeur, 0, 2);
	}

	public int getMinute() {
		return WDDate.champ(valeur, 2, 4);
	}

	public int getSecond() {
		return WDDate.champ(valeur, 4, 6);
	}

	public int getMilliSeconde() {
		return WDDate.champ(valeur, 6, 9);
	}

	/** Vrai si l'heure est vide ou est une heure du jour. */
	public boolean isValide() {
		return valeur.isEmpty() || isHeureValide(valeur);
	}

	@Override
	public String getString() {
		return valeur;
	}

	/** Une heure écrite plus courte ("HHMM") est complétée par des zéros ; d'une date-heure, on prend l'heure. */
	@Override
	public void setValeur(WDObjet valeur) {
		final WDDateHeure dateHeure = valeur.checkType(WDDateHeure.class);
		// From a date-time, the characters after its 8 date digits are taken, and an empty
		// date-time gives an empty time.
		this.valeur = completer(dateHeure != null ? (dateHeure.getString().isEmpty() ? "" : dateHeure.getString().substring(8)) : valeur.getString(), 9);
	}

	@Override
	public String getNomType() {
		return "heure";
	}

	@Override
	public void razVariable() {
		valeur = "";
	}

	static String formatHeure(Calendar calendrier) {
		return NumberParser.formatDigits(calendrier.get(Calendar.HOUR_OF_DAY), 2) + NumberParser.formatDigits(calendrier.get(Calendar.MINUTE), 2)
				+ NumberParser.formatDigits(calendrier.get(Calendar.SECOND), 2) + NumberParser.formatDigits(calendrier.get(Calendar.MILLISECOND), 3);
	}

	static String completer(String valeur, int longueur) {
		final StringBuilder sb = new StringBuilder(valeur);
		// Pads on the right and never truncates. Empty text stays empty because the loop needs at
		// least one character: "1030" becomes "103000000".
		while (sb.length() > 0 && sb.length() < longueur) {
			sb.append('0');
		}
		return sb.toString();
	}

	/** Vrai si la chaîne est "HHMMSSCCC", une heure du jour. */
	static boolean isHeureValide(String valeur) {
		// Hours must be below 24 and minutes and seconds below 60; the milliseconds can be any
		// three digits.
		return valeur.matches("\\d{9}") && WDDate.champ(valeur, 0, 2) < 24 && WDDate.champ(valeur, 2, 4) < 60 && WDDate.champ(valeur, 4, 6) < 60;
	}
}
