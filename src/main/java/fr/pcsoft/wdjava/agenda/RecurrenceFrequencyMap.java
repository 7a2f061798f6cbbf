/*
 * Numbers each RecurrenceFrequency by ordinal, from 1 for SECONDLY to 7 for YEARLY, so that a
 * frequency can be turned into a fixed int. Values not listed keep 0. Each assignment catches
 * NoSuchFieldError on its own, so one absent constant does not stop the others.
 */
package fr.pcsoft.wdjava.agenda;

class RecurrenceFrequencyMap {
	static final int[] frequencyIndex;
	static {
		frequencyIndex = new int[RecurrenceFrequency.values().length];
		// Example: frequencyIndex[DAILY.ordinal()] reads 4 wherever DAILY sits in the enum.
		try { frequencyIndex[RecurrenceFrequency.SECONDLY.ordinal()] = 1; } catch (java.lang.NoSuchFieldError e) {}
		try { frequencyIndex[RecurrenceFrequency.MINUTELY.ordinal()] = 2; } catch (java.lang.NoSuchFieldError e) {}
		try { frequencyIndex[RecurrenceFrequency.HOURLY.ordinal()] = 3; } catch (java.lang.NoSuchFieldError e) {}
		try { frequencyIndex[RecurrenceFrequency.DAILY.ordinal()] = 4; } catch (java.lang.NoSuchFieldError e) {}
		try { frequencyIndex[RecurrenceFrequency.WEEKLY.ordinal()] = 5; } catch (java.lang.NoSuchFieldError e) {}
		try { frequencyIndex[RecurrenceFrequency.MONTHLY.ordinal()] = 6; } catch (java.lang.NoSuchFieldError e) {}
		try { frequencyIndex[RecurrenceFrequency.YEARLY.ordinal()] = 7; } catch (java.lang.NoSuchFieldError e) {}
	}
}
