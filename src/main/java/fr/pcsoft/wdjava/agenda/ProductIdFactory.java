package fr.pcsoft.wdjava.agenda;

class ProductIdFactory implements PropertyFactory<WDICalendar.ProductId> {
    @Override
    public WDICalendar.ProductId createEmpty() {
        return new WDICalendar.ProductId();
    }

    @Override
    public WDICalendar.ProductId create(String value, ParseContext context, PropertyParameters settings) {
        return new WDICalendar.ProductId(value, settings);
    }
}
