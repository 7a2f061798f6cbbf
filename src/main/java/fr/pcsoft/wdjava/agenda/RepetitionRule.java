/*
 * Holds a recurrence rule made of a frequency, an interval, an end given as either a date or a
 * count, and optional value lists. It converts between this form and a WDRepetition in both
 * directions. The WDRepetition constructor maps the simple repetition types straight to a
 * frequency. For the pattern type it reads each non-empty pattern through readValues, and each
 * read overwrites the frequency, so the last non-empty pattern in the order month, day of month,
 * weekday, hour, minute decides it. toRepetition writes the same field mapping back and returns
 * null for rules it cannot express. toString renders the rule as semicolon-separated name/value
 * pairs with comma-joined lists.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.DayOfWeekUtils;
import fr.pcsoft.wdjava.core.utils.RepetitionSchedule;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.rdv.WDRepetition;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

final class RepetitionRule {
   private static final String[] strings = new String[]{decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars(""))};
   /**
    * Null only in rules built from a WDRepetition whose type is unknown, or whose pattern type has
    * no non-empty pattern.
    */
   private RecurrenceFrequency frequency = null;
   /**
    * Step between occurrences; readValues sets it when a pattern holds an interval rather than a
    * list of values.
    */
   private Integer interval = null;
   private Integer occurrenceCount = null;
   /**
    * End date and occurrence count are alternatives: toString and toRepetition both use the date
    * whenever it is set and ignore the count.
    */
   private CalendarDate endDate = null;
   private List<Integer> dayNumbers = null;
   private List<Integer> months = null;
   private List<Integer> hours = null;
   private List<Integer> weekNumbers = null;
   private List<Integer> yearDays = null;
   private List<Integer> weekdays = null;
   /**
    * Weekday entries with an optional ordinal; the WDRepetition constructor stores the weekday
    * pattern here.
    */
   private List<WeekdayEntry> weekdayEntries = null;
   private List<Integer> minutes = null;
   private List<Integer> seconds = null;

   /**
    * Defaults to a daily rule with interval 1, no end and no value lists.
    */
   public RepetitionRule() {
      this.frequency = RecurrenceFrequency.DAILY;
      this.interval = 1;
      this.occurrenceCount = null;
      this.endDate = null;
      this.minutes = null;
      this.seconds = null;
      this.dayNumbers = null;
      this.months = null;
      this.hours = null;
      this.weekNumbers = null;
      this.yearDays = null;
      this.weekdays = null;
      this.weekdayEntries = null;
   }

   public List<Integer> getHours() {
      return this.hours;
   }

   /**
    * Returns "" for a null or empty list, otherwise the toString of each element joined by commas;
    * for example [1, 15] gives "1,15".
    */
   private final String joinValues(List values) {
      int count = values != null ? values.size() : 0;
      if (count == 0) {
         return "";
      } else {
         StringBuilder builder = new StringBuilder();

         for (Object value : values) {
            if (builder.length() > 0) {
               builder.append(',');
            }

            builder.append(value.toString());
         }

         return builder.toString();
      }
   }

   /**
    * Each list becomes a read-only view over the builder's own list, not a copy, so later changes
    * to the builder's list stay visible here.
    */
   private RepetitionRule(RepetitionBuilder builder) {
      this.frequency = RepetitionBuilder.getFrequency(builder);
      this.interval = RepetitionBuilder.getInterval(builder);
      this.occurrenceCount = RepetitionBuilder.getOccurrenceCount(builder);
      this.endDate = RepetitionBuilder.getEndDate(builder);
      this.minutes = RepetitionBuilder.getMinutes(builder) != null ? Collections.unmodifiableList(RepetitionBuilder.getMinutes(builder)) : null;
      this.seconds = RepetitionBuilder.getSeconds(builder) != null ? Collections.unmodifiableList(RepetitionBuilder.getSeconds(builder)) : null;
      this.dayNumbers = RepetitionBuilder.getDayNumbers(builder) != null ? Collections.unmodifiableList(RepetitionBuilder.getDayNumbers(builder)) : null;
      this.months = RepetitionBuilder.getMonths(builder) != null ? Collections.unmodifiableList(RepetitionBuilder.getMonths(builder)) : null;
      this.hours = RepetitionBuilder.getHours(builder) != null ? Collections.unmodifiableList(RepetitionBuilder.getHours(builder)) : null;
      this.weekNumbers = RepetitionBuilder.getWeekNumbers(builder) != null ? Collections.unmodifiableList(RepetitionBuilder.getWeekNumbers(builder)) : null;
      this.yearDays = RepetitionBuilder.getYearDays(builder) != null ? Collections.unmodifiableList(RepetitionBuilder.getYearDays(builder)) : null;
      this.weekdays = RepetitionBuilder.getWeekdays(builder) != null ? Collections.unmodifiableList(RepetitionBuilder.getWeekdays(builder)) : null;
      this.weekdayEntries = RepetitionBuilder.getWeekdayEntries(builder) != null ? Collections.unmodifiableList(RepetitionBuilder.getWeekdayEntries(builder)) : null;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if (this.frequency != null) {
         builder.append(strings[1]);
         builder.append(this.frequency.name());
      }

      if (this.endDate != null) {
         builder.append(';');
         builder.append(strings[9]);
         builder.append(this.endDate.format(true, false));
      } else if (this.occurrenceCount != null) {
         builder.append(';');
         builder.append(strings[3]);
         builder.append(this.occurrenceCount);
      }

      if (this.interval != null) {
         builder.append(';');
         builder.append(strings[8]);
         builder.append(this.interval);
      }

      if (this.hours != null) {
         builder.append(';');
         builder.append(strings[4]);
         builder.append(this.joinValues(this.hours));
      }

      if (this.dayNumbers != null) {
         builder.append(';');
         builder.append(strings[2]);
         builder.append(this.joinValues(this.dayNumbers));
      }

      if (this.seconds != null) {
         builder.append(';');
         builder.append(strings[10]);
         builder.append(this.joinValues(this.seconds));
      }

      if (this.minutes != null) {
         builder.append(';');
         builder.append(strings[12]);
         builder.append(this.joinValues(this.minutes));
      }

      if (this.yearDays != null) {
         builder.append(';');
         builder.append(strings[13]);
         builder.append(this.joinValues(this.yearDays));
      }

      if (this.months != null) {
         builder.append(';');
         builder.append(strings[6]);
         builder.append(this.joinValues(this.months));
      }

      if (this.weekdays != null) {
         builder.append(';');
         builder.append(strings[7]);
         builder.append(this.joinValues(this.weekdays));
      }

      if (this.weekNumbers != null) {
         builder.append(';');
         builder.append(strings[11]);
         builder.append(this.joinValues(this.weekNumbers));
      }

      if (this.weekdayEntries != null && !this.weekdayEntries.isEmpty()) {
         builder.append(';');
         builder.append(strings[5]);
         int count = 0;

         for (WeekdayEntry entry : this.weekdayEntries) {
            if (count > 0) {
               builder.append(',');
            }

            String abbreviation = entry.getDay().getAbbreviation();
            Integer ordinal = entry.getOrdinal();
            if (ordinal != null) {
               abbreviation = ordinal + abbreviation;
            }

            builder.append(abbreviation);
            ++count;
         }
      }

      return builder.toString();
   }

   /**
    * Package entry point for the builder constructor; the tag only selects this overload.
    */
   RepetitionRule(RepetitionBuilder builder, AccessTag tag) {
      this(builder);
   }

   public List<Integer> getWeekdays() {
      return this.weekdays;
   }

   public List<Integer> getDayNumbers() {
      return this.dayNumbers;
   }

   public List<Integer> getYearDays() {
      return this.yearDays;
   }

   public List<Integer> getWeekNumbers() {
      return this.weekNumbers;
   }

   public RecurrenceFrequency getFrequency() {
      return this.frequency;
   }

   public Integer getInterval() {
      return this.interval;
   }

   public List<Integer> getMonths() {
      return this.months;
   }

   public List<Integer> getMinutes() {
      return this.minutes;
   }

   public List<Integer> getSeconds() {
      return this.seconds;
   }

   public List<WeekdayEntry> getWeekdayEntries() {
      return this.weekdayEntries;
   }

   /**
    * Returns a new CalendarDate built from the stored one, never the stored instance.
    */
   public CalendarDate getEndDate() {
      return this.endDate != null ? new CalendarDate(this.endDate, null) : null;
   }

   public Integer getOccurrenceCount() {
      return this.occurrenceCount;
   }

   /**
    * Reads one schedule field (1 minute, 2 hour, 3 day of month, 4 month, 5 day of week) and sets
    * a provisional frequency. The caller in the WDRepetition constructor overwrites that frequency
    * afterwards. Returns null when the field has no values or holds an interval, otherwise a new
    * list of the field's values.
    */
   public List readValues(WDRepetition repetition, RepetitionSchedule schedule, int field) {
      Set values = schedule.getValues(field);
      if (values != null && !values.isEmpty()) {
         EWDPropriete property;
         switch(field) {
         case 1:
            this.frequency = RecurrenceFrequency.MINUTELY;
            property = EWDPropriete.PROP_MINUTE;
            break;
         case 2:
            this.frequency = RecurrenceFrequency.DAILY;
            property = EWDPropriete.PROP_HEURE;
            break;
         case 3:
            this.frequency = RecurrenceFrequency.DAILY;
            property = EWDPropriete.PROP_JOURDUMOIS;
            break;
         case 4:
            this.frequency = RecurrenceFrequency.MONTHLY;
            property = EWDPropriete.PROP_MOIS;
            break;
         case 5:
            this.frequency = RecurrenceFrequency.DAILY;
            property = EWDPropriete.PROP_JOURDELASEMAINE;
            break;
         default:
            property = null;
         }

         // 99: the field holds an interval instead of a list of values
         if (values.contains(99)) {
            // The trimmed property text must start with the interval prefix and be longer than two
            // characters. The rest after the first two characters is parsed as the step, so the
            // prefix followed by 3 sets interval to 3. A step of zero or less leaves interval
            // unchanged, and null is returned either way.
            String text = repetition.getProp(property).getString();
            if (!StringUtils.isEmpty(text)) {
               String trimmed = text.trim();
               if (trimmed.startsWith(strings[0]) && trimmed.length() > 2) {
                  int step = NumberParser.parseInt(trimmed.substring(2));
                  if (step > 0) {
                     this.interval = step;
                  }
               }
            }

            return null;
         }

         Set fieldValues = schedule.getValues(field);
         List result;
         // Day-of-week numbers become WeekdayEntry objects with no ordinal; every other field
         // keeps its integer values.
         if (field == 5) {
            result = new LinkedList<>();

            for (Integer dayNumber : (Set<Integer>) fieldValues) {
               int day = dayNumber;
               result.add(new WeekdayEntry(Weekday.valueOfDayNumber(day)));
            }
         } else {
            result = new LinkedList<>(fieldValues);
         }

         return result;
      }

      return null;
   }

   /**
    * Builds a WDRepetition of pattern type 4 from this rule. It returns null when weekNumbers,
    * weekdays, minutes or hours is set, for SECONDLY, and for MINUTELY or HOURLY when the date has
    * no time. It also returns null for a weekday entry with an ordinal and for a YEARLY interval
    * above 1.
    */
   public final WDRepetition toRepetition(CalendarDate date) {
      if (this.weekNumbers == null && this.weekdays == null && this.minutes == null && this.hours == null) {
         String minute = "";
         String hour = "";
         String dayOfMonth = "";
         String dayOfWeek = "";
         String month = "";
         if (this.frequency != null) {
            switch(this.frequency) {
            case SECONDLY:
               return null;
            case MINUTELY:
               if (!date.hasTime()) {
                  return null;
               }

               // An interval above 1 is written as the interval prefix followed by the number, the
               // form readValues recognises when reading back.
               if (this.interval != null && this.interval > 1) {
                  minute = strings[0] + this.interval;
               }
               break;
            case HOURLY:
               if (!date.hasTime()) {
                  return null;
               }

               if (this.interval != null && this.interval > 1) {
                  hour = strings[0] + this.interval;
               }
               break;
            case DAILY:
               break;
            case WEEKLY:
               // Explicit weekday entries take precedence; entries carrying an ordinal cannot be
               // expressed, so the method returns null.
               if (this.weekdayEntries != null && this.weekdayEntries.size() > 0) {
                  if (this.frequency != RecurrenceFrequency.WEEKLY) {
                     return null;
                  }

                  for (WeekdayEntry entry : this.weekdayEntries) {
                     if (entry.getOrdinal() != null) {
                        return null;
                     }

                     if (!dayOfWeek.equals("")) {
                        dayOfWeek = dayOfWeek + "";
                     }

                     dayOfWeek = dayOfWeek + String.valueOf(DayOfWeekUtils.toDayNumber(entry.getDay().getCalendarConstant()));
                  }
               } else {
                  // Without weekday entries, the weekday of the given date is used.
                  Calendar calendar = NumberParser.newCalendar();
                  calendar.setTime(date.toDate());
                  dayOfWeek = String.valueOf(DayOfWeekUtils.toDayNumber(calendar.get(Calendar.DAY_OF_WEEK)));
               }
               break;
            case MONTHLY:
               // The day of the month comes from the start date; an interval such as 3 puts the
               // prefix followed by 3 into the month pattern.
               dayOfMonth = String.valueOf(date.getDay());
               if (this.interval != null && this.interval > 1) {
                  month = strings[0] + this.interval;
               }
               break;
            case YEARLY:
               if (this.interval != null && this.interval > 1) {
                  return null;
               }

               // A yearly rule repeats on the start date's day and month.
               dayOfMonth = String.valueOf(date.getDay());
               month = String.valueOf(date.getMonth());
               break;
            default:
               break;
            }
         }

         // When no interval was written, the minute, hour and month patterns fall back to the
         // seconds, dayNumbers and yearDays lists. These are the fields the WDRepetition
         // constructor fills from those patterns, so a round trip keeps them.
         String minuteValue = minute.equals("") ? minute + this.joinValues(this.seconds) : minute;
         String hourValue = hour.equals("") ? hour + this.joinValues(this.dayNumbers) : hour;
         String monthValue = month.equals("") ? month + this.joinValues(this.yearDays) : month;
         WDRepetition repetition = new WDRepetition();
         repetition.setProp(EWDPropriete.PROP_TYPE, 4);
         repetition.setProp(EWDPropriete.PROP_MINUTE, minuteValue);
         repetition.setProp(EWDPropriete.PROP_HEURE, hourValue);
         repetition.setProp(EWDPropriete.PROP_JOURDUMOIS, dayOfMonth);
         repetition.setProp(EWDPropriete.PROP_JOURDELASEMAINE, dayOfWeek);
         repetition.setProp(EWDPropriete.PROP_MOIS, monthValue);
         // End types match the constructor: 2 for an end date, 1 for a positive occurrence count,
         // 0 for no end. A count of zero or less counts as no end.
         if (this.endDate != null) {
            repetition.setProp(EWDPropriete.PROP_DATEFIN, this.endDate.toDate(TimeZone.getDefault()));
            repetition.setProp(EWDPropriete.PROP_TYPEFIN, 2);
         } else if (this.occurrenceCount != null && this.occurrenceCount > 0) {
            repetition.setProp(EWDPropriete.PROP_OCCURRENCE, this.occurrenceCount.intValue());
            repetition.setProp(EWDPropriete.PROP_TYPEFIN, 1);
         } else {
            repetition.setProp(EWDPropriete.PROP_TYPEFIN, 0);
         }

         return repetition;
      } else {
         return null;
      }
   }

   /**
    * Frequency and interval keep their null initial values here; interval is set only by
    * readValues, and frequency by the type mapping below.
    */
   public RepetitionRule(WDRepetition repetition) throws ParseException {
      this.occurrenceCount = null;
      this.endDate = null;
      this.minutes = null;
      this.seconds = null;
      this.dayNumbers = null;
      this.months = null;
      this.hours = null;
      this.weekNumbers = null;
      this.yearDays = null;
      this.weekdays = null;
      this.weekdayEntries = null;
      // End type 2 reads the end date and 1 reads the occurrence count; any other value leaves the
      // rule without an end.
      int endType = repetition.getProp(EWDPropriete.PROP_TYPEFIN).getInt();
      if (endType == 2) {
         this.endDate = new CalendarDate(NumberParser.toDate(repetition.getProp(EWDPropriete.PROP_DATEFIN), false, false));
      } else if (endType == 1) {
         this.occurrenceCount = repetition.getProp(EWDPropriete.PROP_OCCURRENCE).getInt();
      }

      // Types 0 to 3 map to DAILY, WEEKLY, MONTHLY and YEARLY; type 4 is read pattern by pattern;
      // any other type leaves frequency null.
      int type = repetition.getProp(EWDPropriete.PROP_TYPE).getInt();
      if (type != 0) {
         if (type != 1) {
            if (type != 2) {
               if (type != 3) {
                  if (type != 4) {
                     return;
                  }

                  try {
                     RepetitionSchedule schedule = repetition.getSchedule(new WDDateHeure());
                     // Each non-empty pattern stores its values, or null when it held an interval,
                     // and overwrites the frequency. So with both a month and a weekday pattern
                     // the rule ends up WEEKLY.
                     if (!StringUtils.isEmpty(repetition.getMonthPattern())) {
                        List values = this.readValues(repetition, schedule, 4);
                        List list;
                        if (values != null) {
                           list = Collections.unmodifiableList(values);
                        } else {
                           list = null;
                        }

                        this.yearDays = list;
                        this.frequency = RecurrenceFrequency.YEARLY;
                     }

                     if (!StringUtils.isEmpty(repetition.getDayOfMonthPattern())) {
                        List values = this.readValues(repetition, schedule, 3);
                        List list;
                        if (values != null) {
                           list = Collections.unmodifiableList(values);
                        } else {
                           list = null;
                        }

                        this.months = list;
                        this.frequency = RecurrenceFrequency.MONTHLY;
                     }

                     if (!StringUtils.isEmpty(repetition.getDayOfWeekPattern())) {
                        List values = this.readValues(repetition, schedule, 5);
                        List list;
                        if (values != null) {
                           list = Collections.unmodifiableList(values);
                        } else {
                           list = null;
                        }

                        this.weekdayEntries = list;
                        this.frequency = RecurrenceFrequency.WEEKLY;
                     }

                     if (!StringUtils.isEmpty(repetition.getHourPattern())) {
                        List values = this.readValues(repetition, schedule, 2);
                        List list;
                        if (values != null) {
                           list = Collections.unmodifiableList(values);
                        } else {
                           list = null;
                        }

                        this.dayNumbers = list;
                        this.frequency = RecurrenceFrequency.DAILY;
                     }

                     if (!StringUtils.isEmpty(repetition.getMinutePattern())) {
                        List values = this.readValues(repetition, schedule, 1);
                        List list = null;
                        if (values != null) {
                           list = Collections.unmodifiableList(values);
                        }

                        this.seconds = list;
                        this.frequency = RecurrenceFrequency.HOURLY;
                     }
                  } catch (ParseException e) {
                     return;
                  }

                  return;
               }

               this.frequency = RecurrenceFrequency.YEARLY;
               return;
            }

            this.frequency = RecurrenceFrequency.MONTHLY;
            return;
         }

         this.frequency = RecurrenceFrequency.WEEKLY;
         return;
      }

      this.frequency = RecurrenceFrequency.DAILY;
   }

   /**
    * Uses the same per-position XOR scheme as CalendarBuilder's decoder but with its own key set,
    * and interns the result.
    */
   private static String decode(char[] chars) {
      for(int index = 0; chars.length > index; ++index) {
         char current = chars[index];
         int position = index % 5;
         char key = 1;
         if (position != 0) {
            if (position != 1) {
               if (position != 2) {
                  if (position != 3) {
                     key = 5;
                  } else {
                     key = 26;
                  }
               } else {
                  key = 46;
               }
            } else {
               key = 125;
            }
         }

         chars[index] = (char)(current ^ key);
      }

      return (new String(chars)).intern();
   }

   /**
    * Only a one-character input gets an extra XOR before decoding; longer input passes through
    * unchanged.
    */
   private static char[] toKeyChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 5);
      }

      return chars;
   }
}
