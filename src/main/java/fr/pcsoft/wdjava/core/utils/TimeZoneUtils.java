/*
 * Resolves a time zone from its text identifier through java.util.TimeZone.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.TimeZone;

/**
 * Fuseaux horaires.
 */
public class TimeZoneUtils {

	/** Fuseau d'identifiant donné ("Europe/Paris", "GMT+01:00", ...) ; GMT s'il est inconnu. */
	public static TimeZone getTimeZone(String identifiant) {
		return TimeZone.getTimeZone(identifiant);
	}
}
