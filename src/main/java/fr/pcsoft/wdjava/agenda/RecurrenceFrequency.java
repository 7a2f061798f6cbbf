/*
 * The FREQ values of a repetition rule, from the shortest period to the longest.
 * RuleValueConverter matches text against these constant names, so renaming a constant changes
 * what it parses.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Fréquence d'une règle de répétition (FREQ d'une RRULE).
 */
enum RecurrenceFrequency {
	SECONDLY,
	MINUTELY,
	HOURLY,
	DAILY,
	WEEKLY,
	MONTHLY,
	YEARLY
}
