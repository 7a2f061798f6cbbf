/*
 * Lists the units a date axis can step by, from finest to coarsest, so that next() moves to a
 * coarser unit. Each unit carries its length in milliseconds, the Calendar field that advances it
 * and its allowed step multiples.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import java.util.Calendar;

/**
 * Unité de temps des graduations d'un axe de dates, de la plus fine à la plus grande : ses pas possibles (croissants),
 * sa durée (moyenne pour le mois et l'année) et son champ de Calendar.
 */
public enum TimeUnit {
	MILLISECOND(1L, Calendar.MILLISECOND, 1, 2, 5, 10, 20, 50, 100, 200, 500),
	SECOND(1000L, Calendar.SECOND, 1, 2, 5, 10, 15, 30),
	MINUTE(60000L, Calendar.MINUTE, 1, 2, 5, 10, 15, 30),
	HOUR(3600000L, Calendar.HOUR_OF_DAY, 1, 2, 3, 6, 12),
	DAY_OF_MONTH(86400000L, Calendar.DAY_OF_MONTH, 1, 2, 7, 14),
	/**
	 * A month is a twelfth of the average year: 12 × 2629746000 = 31556952000 ms.
	 */
	MONTH(2629746000L, Calendar.MONTH, 1, 2, 3, 6),
	/**
	 * 31556952000 ms is 365.2425 days of 86400000 ms.
	 */
	YEAR(31556952000L, Calendar.YEAR, 1, 2, 5, 10, 20, 50, 100);

	private final long millis;
	private final int calendarField;
	private final int[] steps;

	TimeUnit(long millis, int calendarField, int... steps) {
		this.millis = millis;
		this.calendarField = calendarField;
		this.steps = steps;
	}

	/** L'unité plus grande suivante. */
	public TimeUnit next() {
		// Depends on declaration order. On YEAR, ordinal()+1 is past the end of values() and
		// throws ArrayIndexOutOfBoundsException, so callers must stop before the last unit.
		return values()[ordinal() + 1];
	}

	/**
	 * Returns the enum's own array rather than a copy, so callers must not modify it.
	 */
	public int[] getPossibleSteps() {
		return steps;
	}

	public long getMillisPerUnit() {
		return millis;
	}

	public int getCalendarField() {
		return calendarField;
	}
}
