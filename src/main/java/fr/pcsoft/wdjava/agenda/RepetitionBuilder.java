/*
 * Collects the parts of one RRULE as they are read, and every part left unset stays null. build
 * hands the builder itself to RepetitionRule, which reads the parts through the static getters.
 * The setters and getters pair up through fixed indexes of lists, so the Nth setter fills the list
 * that the matching getter reads.
 */
package fr.pcsoft.wdjava.agenda;

import java.util.LinkedList;
import java.util.List;

/**
 * Construction d'une règle de répétition, partie par partie, à la lecture d'une RRULE.
 */
final class RepetitionBuilder {
	/**
	 * Stays null until setRuleValue is called, and a null from RuleValueConverter for an unknown
	 * name also ends up here.
	 */
	private RecurrenceFrequency frequency = null;
	private Integer interval = null;
	private Integer occurrenceCount = null;
	private int numbers = 0;
	private CalendarDate endDate = null;
	/**
	 * Index 0 holds minutes, 1 seconds, 2 day numbers, 3 months, 4 hours, 5 week numbers, 6 year
	 * days and 7 weekdays, as read by the getters below.
	 */
	private final List<Integer>[] lists = newLists();
	private List<WeekdayEntry> weekdayEntries = null;

	@SuppressWarnings("unchecked")
	private static List<Integer>[] newLists() {
		// A generic array cannot be created directly, hence the raw array with unchecked
		// conversion, with all eight slots starting as null.
		return new List[8];
	}

	public void setRuleValue(RecurrenceFrequency frequency) {
		this.frequency = frequency;
	}

	public void setUntil(CalendarDate endDate) {
		this.endDate = endDate;
	}

	/**
	 * Nombre de répétitions (COUNT) au premier appel, puis intervalle (INTERVAL) au second : les deux
	 * sont lus dans cet ordre (RecurrenceRuleParser), celui de la RRULE.
	 */
	public void setNumber(Integer number) {
		// A third or later call overwrites the interval again, and the count keeps the first
		// value.
		if (numbers++ == 0) {
			this.occurrenceCount = number;
		}
		else {
			this.interval = number;
		}
	}

	/**
	 * Fills minutes (index 0), and setSecondIntegerList fills seconds, so the order of these
	 * setters is not the order of the RRULE parts.
	 */
	public void setFirstIntegerList(List<Integer> list) {
		lists[0] = list;
	}

	public void setSecondIntegerList(List<Integer> list) {
		lists[1] = list;
	}

	public void setThirdIntegerList(List<Integer> list) {
		lists[2] = list;
	}

	public void setFourthIntegerList(List<Integer> list) {
		lists[3] = list;
	}

	public void setFifthIntegerList(List<Integer> list) {
		lists[4] = list;
	}

	public void setSixthIntegerList(List<Integer> list) {
		lists[5] = list;
	}

	public void setSeventhIntegerList(List<Integer> list) {
		lists[6] = list;
	}

	public void setEighthIntegerList(List<Integer> list) {
		lists[7] = list;
	}

	/** Ajoute un jour (BYDAY), avec son rang dans la période ou null. */
	public void addWeekday(Integer ordinal, Weekday day) {
		// The list is created lazily, so getWeekdayEntries returns null for a rule without BYDAY.
		// Entries keep their order, and duplicates are kept.
		if (weekdayEntries == null) {
			weekdayEntries = new LinkedList<WeekdayEntry>();
		}
		weekdayEntries.add(new WeekdayEntry(ordinal, day));
	}

	public RepetitionRule build() {
		// The builder is passed as is, with null as the package-only AccessTag argument.
		return new RepetitionRule(this, null);
	}

	/**
	 * These getters are static and take the builder as an argument, so RepetitionRule can read the
	 * private fields without public accessors.
	 */
	static RecurrenceFrequency getFrequency(RepetitionBuilder builder) {
		return builder.frequency;
	}

	static Integer getInterval(RepetitionBuilder builder) {
		return builder.interval;
	}

	static Integer getOccurrenceCount(RepetitionBuilder builder) {
		return builder.occurrenceCount;
	}

	static CalendarDate getEndDate(RepetitionBuilder builder) {
		return builder.endDate;
	}

	static List<Integer> getMinutes(RepetitionBuilder builder) {
		return builder.lists[0];
	}

	static List<Integer> getSeconds(RepetitionBuilder builder) {
		return builder.lists[1];
	}

	static List<Integer> getDayNumbers(RepetitionBuilder builder) {
		return builder.lists[2];
	}

	static List<Integer> getMonths(RepetitionBuilder builder) {
		return builder.lists[3];
	}

	static List<Integer> getHours(RepetitionBuilder builder) {
		return builder.lists[4];
	}

	static List<Integer> getWeekNumbers(RepetitionBuilder builder) {
		return builder.lists[5];
	}

	static List<Integer> getYearDays(RepetitionBuilder builder) {
		return builder.lists[6];
	}

	static List<Integer> getWeekdays(RepetitionBuilder builder) {
		return builder.lists[7];
	}

	static List<WeekdayEntry> getWeekdayEntries(RepetitionBuilder builder) {
		return builder.weekdayEntries;
	}
}
