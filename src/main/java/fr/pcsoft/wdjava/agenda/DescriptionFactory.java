/*
 * Creates WDICalendar.Description objects, either empty or from a raw value and settings; the
 * ParameterSet context is not used.
 */
package fr.pcsoft.wdjava.agenda;

class DescriptionFactory implements ComponentFactory<WDICalendar.Description> {
    @Override
    public WDICalendar.Description create(String value, ParameterSet context, ComponentVisitor settings) {
        return new WDICalendar.Description(value, settings);
    }

    @Override
    public WDICalendar.Description create() {
        return new WDICalendar.Description();
    }
}
