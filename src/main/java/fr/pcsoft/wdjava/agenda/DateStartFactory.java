/*
 * Creates WDICalendar.DateStart objects, either empty or from a raw value and settings; the
 * context argument is ignored.
 */
package fr.pcsoft.wdjava.agenda;

class DateStartFactory implements ComponentFactory<WDICalendar.DateStart> {
    @Override
    public WDICalendar.DateStart create() {
        return new WDICalendar.DateStart();
    }

    @Override
    public WDICalendar.DateStart create(String value, ParameterSet context, ComponentVisitor settings) {
        return new WDICalendar.DateStart(value, settings);
    }
}
