package fr.pcsoft.wdjava.agenda;

/**
 * Creates WDICalendar.ProductId objects, either empty or from a raw value and settings; the
 * context argument is not used.
 */
class ProductIdFactory implements ComponentFactory<WDICalendar.ProductId> {
    @Override
    public WDICalendar.ProductId create() {
        return new WDICalendar.ProductId();
    }

    @Override
    public WDICalendar.ProductId create(String value, ParameterSet context, ComponentVisitor settings) {
        return new WDICalendar.ProductId(value, settings);
    }
}
