/*
 * createDefault returns a new ICalendar with a default ProductId set through setProperty, so it
 * gets no parent link; createEmpty returns one with no properties.
 */
package fr.pcsoft.wdjava.agenda;

class ICalendarFactory implements ComponentFactory2<WDICalendar.ICalendar> {
    @Override
    public WDICalendar.ICalendar createDefault() {
        WDICalendar.ICalendar calendar = new WDICalendar.ICalendar();
        calendar.setProperty(WDICalendar.ProductId.createDefault());
        return calendar;
    }

    @Override
    public WDICalendar.ICalendar createEmpty() {
        return new WDICalendar.ICalendar();
    }
}
