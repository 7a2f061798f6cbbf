/*
 * Converts between RRULE frequency text and RecurrenceFrequency, case-insensitively on decode and
 * returning null for an unknown name. The parser passed to the constructor is not used.
 */
package fr.pcsoft.wdjava.agenda;

import java.util.Locale;

/**
 * Fréquence d'une règle de répétition écrite par son nom ; null pour un nom inconnu.
 */
class RuleValueConverter implements Converter<RecurrenceFrequency> {
	RuleValueConverter(RecurrenceRuleParser recurrenceRuleParser) {
	}

	@Override
	public RecurrenceFrequency decode(String value) {
		try {
			// The cleaned value is upper-cased with Locale.ROOT and matched to a constant name, so
			// "weekly" gives WEEKLY. valueOf throws for names such as "FORTNIGHTLY", which the
			// catch turns into null.
			return RecurrenceFrequency.valueOf(WDICalendar.cleanValue(value).toUpperCase(Locale.ROOT));
		}
		catch (IllegalArgumentException e) {
			return null;
		}
	}

	@Override
	public String encode(RecurrenceFrequency value) {
		// Gives the constant name, such as "DAILY". A null value throws a NullPointerException.
		return value.name();
	}
}
