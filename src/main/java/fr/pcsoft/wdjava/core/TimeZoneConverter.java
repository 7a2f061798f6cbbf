/*
 * Turns an instant into the language's date-time string. A calendar built for the given zone
 * supplies the fields, and a WDDateHeure formats them.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDDateHeure;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Instants lus dans un fuseau horaire.
 */
public class TimeZoneConverter {

	/** Date-heure du langage ("AAAAMMJJHHMMSSCCC") de l'instant, à l'heure du fuseau donné. */
	public static String convert(Date date, TimeZone fuseau) {
		// The calendar carries the zone before setTime, so the fields read back are local to that
		// zone and not to the device.
		final Calendar calendrier = Calendar.getInstance(fuseau);
		calendrier.setTime(date);
		final WDDateHeure dateHeure = new WDDateHeure();
		dateHeure.setFromCalendar(calendrier);
		return dateHeure.getString();
	}
}
