/*
 * Converts Calendar's Sunday-first day numbering to the language's Monday-first one.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Calendar;

/**
 * Jours de la semaine : le langage les numérote de 1 (lundi) à 7 (dimanche).
 */
public class DayOfWeekUtils {

	/** Numéro du langage du jour Calendar.SUNDAY ... Calendar.SATURDAY. */
	public static int toDayNumber(int jourCalendar) {
		// Example: MONDAY (2) gives 1, SATURDAY (7) gives 6, SUNDAY (1) gives 7.
		return jourCalendar == Calendar.SUNDAY ? 7 : jourCalendar - 1;
	}
}
