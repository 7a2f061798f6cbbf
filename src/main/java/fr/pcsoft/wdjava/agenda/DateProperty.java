/*
 * Base for calendar properties that hold a single date and default to the current moment. A value
 * is read from a WDObjet through NumberParser and written back as a date-time in a time zone named
 * by the property's parameters. getParameters stores the holder's zone ID in that parameter before
 * the parameter set is built.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeZoneUtils;

import java.util.Date;
import java.util.TimeZone;

abstract class DateProperty extends SingleValueProperty<CalendarDate> {
    /**
     * Name of the time zone parameter, shared by writeTo and getParameters so the zone stored by
     * one is the zone the other looks up.
     */
    private static final String PARAMETER_NAME = decrypt(toKeyChars(""));

    @Override
    protected CalendarDate getDefaultValue() {
        return new CalendarDate(new Date());
    }

    protected DateProperty() {
    }

    @Override
    public void readFrom(WDObjet objet) {
        setValue(new CalendarDate(NumberParser.toDate(objet, true, false)));
    }

    protected DateProperty(String value, ComponentVisitor visitor) {
        super(value, visitor);
    }

    @Override
    protected Converter<CalendarDate> getType() {
        return WDICalendar.DATE_CONVERTER;
    }

    @Override
    protected void writeTo(WDObjet objet) {
        if (getWdProperty() != null) {
            String tz = "";
            if (parameters != null)
                tz = parameters.getParameter(PARAMETER_NAME);
            // When the zone parameter is missing or empty, the JVM default zone is used, so the
            // same stored date can give a different date-time under another default.
            objet.setProp(getWdProperty(), getValue().toDateHeure(!StringUtils.isEmpty(tz) ? TimeZoneUtils.getTimeZone(tz) : TimeZone.getDefault()));
        }
    }

    @Override
    public boolean isEmpty() {
        // Always false, so a date property is never skipped as empty.
        return false;
    }

    @Override
    public ComponentVisitor getParameters(TimeZoneHolder timeZone) {
        // The zone is recorded before the superclass builds the parameters, so the built set
        // includes it.
        setParameter(PARAMETER_NAME, timeZone.getTimeZone().getID());
        return super.getParameters(timeZone);
    }

    /**
     * Rebuilds a constant by XOR-ing each character with one of five fixed keys picked by its
     * index modulo 5, then interns the result.
     */
    private static String decrypt(char[] chars) {
        int n = chars.length;
        for (int i = 0; n > i; i++) {
            char s = chars[i];
            int m = i % 5;
            chars[i] = (char)(s ^ (m != 0 ? m != 1 ? m != 2 ? m != 3 ? 116 : 17 : 13 : 110 : 47));
        }
        return new String(chars).intern();
    }

    /**
     * Copies the text into a char array, and a one-character array gets one extra XOR before
     * decrypt runs.
     */
    private static char[] toKeyChars(String str) {
        char[] chrArr = str.toCharArray();
        if (chrArr.length == 1) {
            chrArr[0] = (char)(chrArr[0] ^ 116);
        }
        return chrArr;
    }
}
