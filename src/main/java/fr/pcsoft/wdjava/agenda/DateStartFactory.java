package fr.pcsoft.wdjava.agenda;

class DateStartFactory implements PropertyFactory<WDICalendar.DateStart> {
    @Override
    public WDICalendar.DateStart createEmpty() {
        return new WDICalendar.DateStart();
    }

    @Override
    public WDICalendar.DateStart create(String value, ParseContext context, PropertyParameters settings) {
        return new WDICalendar.DateStart(value, settings);
    }
}
