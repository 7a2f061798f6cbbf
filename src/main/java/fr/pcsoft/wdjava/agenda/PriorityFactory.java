package fr.pcsoft.wdjava.agenda;

/**
 * Creates WDICalendar.Priority objects, either empty or from a raw value and settings; the context
 * argument is dropped.
 */
class PriorityFactory implements ComponentFactory<WDICalendar.Priority> {
    @Override
    public WDICalendar.Priority create(String value, ParameterSet context, ComponentVisitor settings) {
        return new WDICalendar.Priority(value, settings);
    }

    @Override
    public WDICalendar.Priority create() {
        return new WDICalendar.Priority();
    }
}
