/*
 * Keeps the date as its digit string and reads year, month and day back by position with champ.
 * Validity is checked against a calendar that knows how long each month is. WDDateHeure and
 * WDHeure reuse champ and formatDate.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Calendar;

/**
 * Date. Sa valeur est la chaîne du langage "AAAAMMJJ" ; vide, la date est vide.
 */
public class WDDate extends WDObjet {

	private String valeur = "";

	public WDDate() {
	}

	/** Prend le jour du calendrier. */
	public void setFromCalendar(Calendar calendrier) {
		valeur = formatDate(calendrier);
	}

	public int getYear() {
		return champ(valeur, 0, 4);
	}

	public int getMonth() {
		return champ(valeur, 4, 6);
	}

	public int getDay() {
		return champ(valeur, 6, 8);
	}

	/** Vrai si la date est vide ou est un jour du calendrier. */
	public boolean isValide() {
		return valeur.isEmpty() || valeur.length() == 8 && isDateValide(valeur);
	}

	@Override
	public String getString() {
		return valeur;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		final String texte = valeur.getString();
		// Longer text is cut to 8 characters, so a date-time keeps only its date part.
		this.valeur = texte.length() > 8 ? texte.substring(0, 8) : texte;
	}

	@Override
	public String getNomType() {
		return "date";
	}

	@Override
	public void razVariable() {
		valeur = "";
	}

	/** Entier écrit entre les positions debut et fin de la valeur ; 0 si la valeur est plus courte. */
	static int champ(String valeur, int debut, int fin) {
		// A 4-digit value gives 0 for the month because it is shorter than 6; non-digits in range
		// make parseInt throw.
		return valeur.length() >= fin ? Integer.parseInt(valeur.substring(debut, fin)) : 0;
	}

	static String formatDate(Calendar calendrier) {
		// Calendar months count from 0, hence the +1: March is stored as 03.
		return NumberParser.formatDigits(calendrier.get(Calendar.YEAR), 4) + NumberParser.formatDigits(calendrier.get(Calendar.MONTH) + 1, 2)
				+ NumberParser.formatDigits(calendrier.get(Calendar.DAY_OF_MONTH), 2);
	}

	/** Vrai si la chaîne commence par "AAAAMMJJ", un jour qui existe. */
	static boolean isDateValide(String valeur) {
		if (!valeur.matches("\\d{8}.*")) {
			return false;
		}
		final Calendar calendrier = NumberParser.newCalendar();
		calendrier.clear();
		// The calendar is set to the 1st only to ask the month's length, for example 28 for month
		// 02 of a non-leap year.
		calendrier.set(champ(valeur, 0, 4), champ(valeur, 4, 6) - 1, 1);
		final int mois = champ(valeur, 4, 6);
		final int jour = champ(valeur, 6, 8);
		// The month is checked here because a lenient calendar would roll month 13 into the next
		// year.
		return mois >= 1 && mois <= 12 && jour >= 1 && jour <= calendrier.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
