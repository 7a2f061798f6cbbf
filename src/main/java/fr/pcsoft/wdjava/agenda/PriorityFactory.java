package fr.pcsoft.wdjava.agenda;

class PriorityFactory implements PropertyFactory<WDICalendar.Priority> {
    @Override
    public WDICalendar.Priority create(String value, ParseContext context, PropertyParameters settings) {
        return new WDICalendar.Priority(value, settings);
    }

    @Override
    public WDICalendar.Priority createEmpty() {
        return new WDICalendar.Priority();
    }
}
