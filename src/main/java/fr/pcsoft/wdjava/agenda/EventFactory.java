/*
 * createDefault returns a new Event with a default Uid and a DateTimeStamp set, while createEmpty
 * returns one with neither. setProperty is used, so these properties get no parent link.
 */
package fr.pcsoft.wdjava.agenda;

class EventFactory implements ComponentFactory2<WDICalendar.Event> {

    @Override
    public WDICalendar.Event createDefault() {
        WDICalendar.Event event = new WDICalendar.Event();
        event.setProperty(WDICalendar.Uid.createDefault());
        event.setProperty(new WDICalendar.DateTimeStamp());
        return event;
    }

    @Override
    public WDICalendar.Event createEmpty() {
        return new WDICalendar.Event();
    }
}
