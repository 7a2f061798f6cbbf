/*
 * Gives the current instant as a language date-time string built by NumberParser.convertDateTime.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.NumberParser;

import java.util.Date;

/**
 * Date et heure du système.
 */
public class DateUtils {

	/** Date-heure du langage ("AAAAMMJJHHMMSSCCC") de l'instant présent, dans le fuseau de l'appareil. */
	public static String now() {
		return NumberParser.convertDateTime(new Date());
	}
}
