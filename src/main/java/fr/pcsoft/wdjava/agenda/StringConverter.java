/*
 * Unescapes text on decode and escapes it on encode through the WDICalendar helpers.
 */
package fr.pcsoft.wdjava.agenda;

class StringConverter implements Converter<String> {
    @Override
    public String decode(String src) {
        return WDICalendar.unescape(src);
    }

    @Override
    public String encode(String dest) {
        return WDICalendar.escape(dest);
    }
}
