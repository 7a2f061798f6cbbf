/*
 * Builds two lookup tables, indexed by enum ordinal, that turn each TimeUnit and each DateKind
 * constant into a fixed case number starting at 1; any ordinal not listed keeps 0.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

/**
 * Switch tables mapping {@link TimeUnit} and {@link DateKind} ordinals to case numbers.
 */
class AxisSwitchMaps {
	static final int[] timeUnitOrdinals = new int[TimeUnit.values().length];
	static final int[] dateKindOrdinals;

	static {
		// Each assignment has its own try, so a NoSuchFieldError on one constant leaves only that
		// slot at 0 and the other slots are still filled.
		try {
			timeUnitOrdinals[TimeUnit.MILLISECOND.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			timeUnitOrdinals[TimeUnit.SECOND.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			timeUnitOrdinals[TimeUnit.MINUTE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			timeUnitOrdinals[TimeUnit.HOUR.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			timeUnitOrdinals[TimeUnit.DAY_OF_MONTH.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			timeUnitOrdinals[TimeUnit.MONTH.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			timeUnitOrdinals[TimeUnit.YEAR.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		// Sized from DateKind.values() when the class loads, so there is one slot per constant,
		// including any that get no case number.
		dateKindOrdinals = new int[DateKind.values().length];
		try {
			dateKindOrdinals[DateKind.DATE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			dateKindOrdinals[DateKind.TIME.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			dateKindOrdinals[DateKind.DATETIME.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			dateKindOrdinals[DateKind.DURATION.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
