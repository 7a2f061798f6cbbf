/*
 * An immutable pair of an optional rank and a weekday, one entry of a BYDAY list.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Un jour d'une règle de répétition (BYDAY), précédé ou non de son rang dans la période (1MO : le
 * premier lundi, -1FR : le dernier vendredi).
 */
final class WeekdayEntry {
	/**
	 * Null when the entry has no rank, as in a plain MO.
	 */
	private final Integer ordinal;
	private final Weekday day;

	WeekdayEntry(Weekday day) {
		this(null, day);
	}

	WeekdayEntry(Integer ordinal, Weekday day) {
		this.ordinal = ordinal;
		this.day = day;
	}

	public Integer getOrdinal() {
		return ordinal;
	}

	public Weekday getDay() {
		return day;
	}
}
