/*
 * Holds a date, or a date and time, as plain fields (year, month 1–12, day, hour, minute, second),
 * together with a UTC flag and a flag saying whether a time part is present. Values come from a
 * regex match in parse, from a java.util.Date, from a WDDateHeure, or from explicit numbers. They
 * go back out as text through format, or as an instant through toDate and toDateHeure, which read
 * the fields as wall-clock time in a given or derived zone. All fields are final, so an instance
 * never changes.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.types.WDDateHeure;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CalendarDate {
  /**
   * Entry 0 is the DecimalFormat pattern that format applies to every field except the year; entry
   * 1 is the zone id that toDate() uses for UTC values.
   */
  private static final String[] encodedStrings = {
    decode(prepare("")),
    decode(prepare(""))
  };
    private final int year;
    private final int month;
    private final int day;
    private final int hour;
    private final int minute;
    private final int second;
    private final boolean utc;
    /**
     * False only for date-only values, which come from the three-int constructor or from a parse
     * without an hour group; DateConverter passes it to format so that such values are written
     * without a time.
     */
    private final boolean hasTime;
    private static final Pattern pattern = Pattern.compile(
        decode(prepare(""))
    );

    private CalendarDate(int y, int m, int d, int h, int mn, int s, boolean u, boolean hasTime) {
        this.year = y;
        this.month = m;
        this.day = d;
        this.hour = h;
        this.minute = mn;
        this.second = s;
        this.utc = u;
        this.hasTime = hasTime;
    }

    public CalendarDate(Date date) {
        Calendar calendar = NumberParser.newCalendar();
        calendar.setTime(date);
        this.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March comes back as 2 and is stored as 3.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);

        this.minute = calendar.get(Calendar.MINUTE);
        this.second = calendar.get(Calendar.SECOND);
        this.utc = false;
        this.hasTime = true;
    }

    /**
     * Returns null when the pattern is found nowhere in str; find() is used, so text before the
     * match is allowed. Groups 1–3 give year, month and day, group 5 the hour, 6 the minute, 7 the
     * seconds and 8 the UTC marker; group 4 is not read.
     */
    public static final CalendarDate parse(String str) {
        Matcher matcher = pattern.matcher(str);
        CalendarDate date = null;

        if (!matcher.find()) {
            return date;
        }

        final int y = Integer.parseInt(matcher.group(1));
        final int m = Integer.parseInt(matcher.group(2));
        final int d = Integer.parseInt(matcher.group(3));

        final String groupHour = matcher.group(5);
        if (groupHour == null) {
            // Without an hour group the value is date-only, and its time fields are zero.
            date = new CalendarDate(y, m, d);
        } else {
            // A missing minute or seconds group leaves that field at 0.
            int mn=0,s=0;
            int h = groupHour == null ? 0 : Integer.parseInt(groupHour);
            final String groupMinute = matcher.group(6);
            if (groupMinute != null) {
                mn = Integer.parseInt(groupMinute);
            }
            final String groupSeconds = matcher.group(7);
            if (groupSeconds != null) {
                s = Integer.parseInt(groupSeconds);
            }
            // A null group 8 never equals the marker, so the value is treated as local time.
            boolean isUtc = "".equals(matcher.group(8));
            date = new CalendarDate(y, m, d, h, mn, s, isUtc);
        }
        return date;
    }

    public Date toDate(TimeZone tz) {
        Calendar calendar = Calendar.getInstance(tz);
        // clear() zeroes the milliseconds and every other field first, so no part of the current
        // instant leaks into the result.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // The stored 1-based month is turned back into Calendar's 0-based month.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTime();
    }

    public int getSecond() {
        return this.second;
    }

    public int getYear() {
        return year;
    }

    @Override
    public String toString() {
        // Always includes the time with the unpacked separators, even when hasTime is false.
        return format(true, false);
    }

    public int getDay() {
        return day;
    }

    /**
     * The year is appended without padding and the other fields through the shared pattern. packed
     * selects between two separator variants, and the UTC suffix is added only when time is
     * written.
     */
    public String format(boolean withTime, boolean packed) {
        DecimalFormat format = new DecimalFormat(encodedStrings[0]);
        String dateSeparator = packed ? "" : "";
        String timeSeparator = packed ? "" : "";
        String isUtc = utc ? "" : "";

        StringBuilder sb = new StringBuilder();
        sb.append(this.year).append(dateSeparator);
        sb.append(format.format(this.month)).append(dateSeparator);
        sb.append(format.format(this.day));
        if (withTime) {
            sb.append("").append(format.format(this.hour));
            sb.append(timeSeparator).append(format.format(this.minute));
            sb.append(timeSeparator).append(format.format(this.second));
            sb.append(isUtc);
        }
        return sb.toString();
    }

    public Date toDate() {
        // UTC values are interpreted in the zone named by entry 1, and all other values in the JVM
        // default zone.
        return toDate(
            utc ? TimeZone.getTimeZone(encodedStrings[1]) : TimeZone.getDefault()
        );
    }

    public boolean isUtc() {
        return utc;
    }

    public int getMonth() {
        return month;
    }

    public CalendarDate(int y, int m, int d) {
        this(y, m, d, 0, 0, 0, false, false);
    }

    /**
     * The tag is not used; every field, including utc and hasTime, is copied from date.
     */
    CalendarDate(CalendarDate date, AccessTag tag) {
        this(date);
    }

    public int getHour() {
        return hour;
    }

    /**
     * The wall-clock fields are taken as they are, and the result is local with a time part.
     */
    public CalendarDate(WDDateHeure dateHeure) {
        this(
            dateHeure.getYear(),
            dateHeure.getMonth(),
            dateHeure.getDay(),
            dateHeure.getHour(),
            dateHeure.getMinute(),
            dateHeure.getSecond(),
            false,
            true
        );
    }

    public final WDDateHeure toDateHeure(TimeZone tz) {
        // The zone decides which instant the fields map to before they are converted to the app's
        // date-time type.
        return new WDDateHeure(NumberParser.convertDateTime(toDate(tz)));
    }

    public int getMinute() {
        return this.minute;
    }

    public CalendarDate(int y, int m, int d, int h, int mn, int s, boolean u) {
        this(y, m, d, h, mn, s, u, true);
    }

    private CalendarDate(CalendarDate src) {
        this(src.year, src.month, src.day, src.hour, src.minute, src.second, src.utc, src.hasTime);
    }

    public boolean hasTime() {
        return hasTime;
    }

    // XOR with a key that cycles every five characters
    private static String decode(char[] str) {
        // Changes the array in place and interns the result, so equal decoded strings share one
        // instance.
        int len = str.length;
        for (int i = 0; i < len; i++) {
            str[i] ^= ( i % 5 == 0 ) ? 112 : ( i % 5 == 1 ) ? 62 : ( i % 5 == 2 ) ? 33 : ( i % 5 == 3 ) ? 83 : 45;
        }
        return new String(str).intern();
    }

    private static char[] prepare(String str) {
        char[] chars = str.toCharArray();
        int len = chars.length;
        // Only a one-character input gets this extra XOR, so its single char ends up XORed with
        // both 45 and 112.
        if (len == 1) {
            chars[0] = (char)(chars[0] ^ 45);
        }
        return chars;
    }

}
