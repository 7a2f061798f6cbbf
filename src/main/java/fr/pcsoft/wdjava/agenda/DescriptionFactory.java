package fr.pcsoft.wdjava.agenda;

class DescriptionFactory implements PropertyFactory<WDICalendar.Description> {
    @Override
    public WDICalendar.Description create(String value, ParseContext context, PropertyParameters settings) {
        return new WDICalendar.Description(value, settings);
    }

    @Override
    public WDICalendar.Description createEmpty() {
        return new WDICalendar.Description();
    }
}
