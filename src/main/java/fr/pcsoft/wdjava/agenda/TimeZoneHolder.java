/*
 * Holds one replaceable time zone that starts as the JVM default at construction. It can be set
 * from a TimeZone or from an id resolved by TimeZoneUtils. The tag constructor is the only
 * non-private way to create one.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.TimeZoneUtils;

import java.util.TimeZone;

final class TimeZoneHolder {
    private TimeZone timeZone = TimeZone.getDefault();

    public final void setTimeZone(TimeZone timezone) {
        timeZone = timezone;
    }

    public final void setTimeZone(String id) {
        this.timeZone = TimeZoneUtils.getTimeZone(id);
    }

    private TimeZoneHolder() {
    }

    TimeZoneHolder(AccessTag tag) {
        this();
    }

    public final TimeZone getTimeZone() {
        return this.timeZone;
    }
}
