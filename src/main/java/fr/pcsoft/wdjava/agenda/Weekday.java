/*
 * Maps the two-letter BYDAY day codes to java.util.Calendar day constants and to the language's
 * day numbers. The constant names are the codes themselves, and their declaration order, Monday
 * first, is the language's numbering.
 */
package fr.pcsoft.wdjava.agenda;

import java.util.Calendar;

/**
 * Jours de la semaine d'une règle de répétition (BYDAY), par leur abréviation.
 */
enum Weekday {
	/**
	 * Order matters: valueOfDayNumber indexes values() with number - 1, so 3 gives WE, whose
	 * constant is Calendar.WEDNESDAY. Calendar counts Sunday as 1, so the two numberings differ.
	 */
	MO(Calendar.MONDAY),
	TU(Calendar.TUESDAY),
	WE(Calendar.WEDNESDAY),
	TH(Calendar.THURSDAY),
	FR(Calendar.FRIDAY),
	SA(Calendar.SATURDAY),
	SU(Calendar.SUNDAY);

	private final int calendarConstant;

	Weekday(int calendarConstant) {
		this.calendarConstant = calendarConstant;
	}

	public String getAbbreviation() {
		// The abbreviation is the constant name, so renaming a constant changes the text read and
		// written.
		return name();
	}

	public int getCalendarConstant() {
		return calendarConstant;
	}

	/** Le jour d'abréviation donnée (MO, TU, ...), sans différence de casse ; null s'il n'y en a pas. */
	static Weekday valueOfAbbr(String abbreviation) {
		for (Weekday day : values()) {
			if (day.name().equalsIgnoreCase(abbreviation)) {
				return day;
			}
		}
		return null;
	}

	/** Le jour de numéro donné par le langage (1 lundi ... 7 dimanche) ; null hors de 1 à 7. */
	static Weekday valueOfDayNumber(int number) {
		return number >= 1 && number <= 7 ? values()[number - 1] : null;
	}
}
