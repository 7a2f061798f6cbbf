package fr.pcsoft.wdjava.agenda;

class CategoriesFactory implements PropertyFactory<WDICalendar.Categories> {
    @Override
    public WDICalendar.Categories createEmpty() {
        return new WDICalendar.Categories();
    }

    @Override
    public WDICalendar.Categories create(String value, ParseContext context, PropertyParameters settings) {
        return new WDICalendar.Categories(value, settings);
    }
}
