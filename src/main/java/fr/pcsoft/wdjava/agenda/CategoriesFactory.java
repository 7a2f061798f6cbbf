/*
 * Creates WDICalendar.Categories objects, either empty or from a raw value and settings; the
 * ParameterSet context is not passed on.
 */
package fr.pcsoft.wdjava.agenda;

class CategoriesFactory implements ComponentFactory<WDICalendar.Categories> {
    @Override
    public WDICalendar.Categories create() {
        return new WDICalendar.Categories();
    }

    @Override
    public WDICalendar.Categories create(String value, ParameterSet context, ComponentVisitor settings) {
        return new WDICalendar.Categories(value, settings);
    }
}
