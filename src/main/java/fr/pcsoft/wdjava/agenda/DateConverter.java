/*
 * Reads text with CalendarDate.parse and writes it back with unpacked separators, adding a time
 * only when the date has one.
 */
package fr.pcsoft.wdjava.agenda;

class DateConverter implements Converter<CalendarDate> {
    @Override
    public CalendarDate decode(String value) {
        return CalendarDate.parse(value);
    }

    @Override
    public String encode(CalendarDate value) {
        return value.format(value.hasTime(), false);
    }
}
