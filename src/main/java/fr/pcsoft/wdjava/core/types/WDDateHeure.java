/*
 * Keeps the date-time as a 17-digit string once set. setValeur pads shorter text with zeros, the
 * setters overwrite fixed positions, and arithmetic goes through a Calendar in the device time
 * zone and back. Date and time parts reuse the WDDate and WDHeure helpers, so the three types
 * share one layout.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Calendar;

/**
 * Date et heure. Sa valeur est la chaîne du langage "AAAAMMJJHHMMSSCCC" (CCC : millisecondes),
 * lue dans le fuseau de l'appareil ; vide, la date-heure est vide.
 */
public class WDDateHeure extends WDObjet {

	private String valeur = "";

	public WDDateHeure() {
	}

	public WDDateHeure(String valeur) {
		setValeur(valeur);
	}

	/** Prend le jour et l'heure du calendrier. */
	public void setFromCalendar(Calendar calendrier) {
		valeur = WDDate.formatDate(calendrier) + WDHeure.formatHeure(calendrier);
	}

	/** Calendrier du fuseau de l'appareil à cette date et heure. */
	public Calendar toCalendar() {
		final Calendar calendrier = NumberParser.newCalendar();
		calendrier.clear();
		calendrier.set(getYear(), getMonth() - 1, getDay(), getHour(), getMinute(), getSecond());
		// Positions 14 to 16 hold the milliseconds; a shorter value gives 0.
		calendrier.set(Calendar.MILLISECOND, WDDate.champ(valeur, 14, 17));
		return calendrier;
	}

	/** Instant (millisecondes depuis le 1er janvier 1970 UTC). */
	public long getMillis() {
		return toCalendar().getTimeInMillis();
	}

	public int getYear() {
		return WDDate.champ(valeur, 0, 4);
	}

	public int getMonth() {
		return WDDate.champ(valeur, 4, 6);
	}

	public int getDay() {
		return WDDate.champ(valeur, 6, 8);
	}

	public int getHour() {
		return WDDate.champ(valeur, 8, 10);
	}

	public int getMinute() {
		return WDDate.champ(valeur, 10, 12);
	}

	public int getSecond() {
		return WDDate.champ(valeur, 12, 14);
	}

	public void setMinute(int minute) {
		remplacer(10, NumberParser.formatDigits(minute, 2));
	}

	public void setSeconde(int seconde) {
		remplacer(12, NumberParser.formatDigits(seconde, 2));
	}

	public void setMilliSeconde(int milliSeconde) {
		remplacer(14, NumberParser.formatDigits(milliSeconde, 3));
	}

	public void addHours(int heures) {
		final Calendar calendrier = toCalendar();
		calendrier.add(Calendar.HOUR_OF_DAY, heures);
		// setFromCalendar rewrites the whole value, so 23h plus 2 hours also moves the date to the
		// next day at 01h.
		setFromCalendar(calendrier);
	}

	/** Vrai si la date-heure est vide ou est un instant du calendrier. */
	public boolean isValide() {
		// Requires all 17 characters, and the 9 characters after the date must pass the time
		// check.
		return valeur.isEmpty() || valeur.length() == 17 && WDDate.isDateValide(valeur) && WDHeure.isHeureValide(valeur.substring(8));
	}

	private void remplacer(int position, String texte) {
		// An empty value first becomes seventeen zeros, so a setter always has a full string to
		// write into.
		valeur = WDHeure.completer(valeur.isEmpty() ? "0" : valeur, 17);
		// Replaces exactly as many characters as the text has: setMinute(5) writes "05" over
		// positions 10 and 11.
		valeur = valeur.substring(0, position) + texte + valeur.substring(position + texte.length());
	}

	@Override
	public String getString() {
		return valeur;
	}

	/** Une date seule ou une heure écrite plus courte est complétée par des zéros (minuit). */
	@Override
	public void setValeur(WDObjet valeur) {
		// Eight date digits gain nine zeros for midnight, and empty text stays empty.
		this.valeur = WDHeure.completer(valeur.getString(), 17);
	}

	@Override
	public String getNomType() {
		return "dateheure";
	}

	@Override
	public int getTypeVar() {
		return 26;
	}

	@Override
	public void razVariable() {
		valeur = "";
	}
}
