/*
 * Holds a SOAP date-time as a WDDateHeure. The value is a copy of a runtime date-time, a
 * conversion of another runtime value, or parsed from a response value; getRaw formats it back to
 * text.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDateHeure;

import java.util.Date;

import org.ksoap2clone.serialization.SoapObject;

public class DateTimeValue extends ObjectValue {
    public void setWDObjet(WDObjet source)
    {
        super.setWDObjet(source);
        WDDateHeure dateHeure = source.checkType(WDDateHeure.class);
        if(dateHeure == null)
            wdObject = NumberParser.toDateTime(source, true, true);
        else
            wdObject = dateHeure.getClone();
    }

    public Object getRaw()
    {
        // A null value, as after reset or a null match, serializes as an empty string.
        return wdObject != null ? NumberParser.formatDateTime((WDDateHeure)wdObject) : "";
    }

    public boolean matches(Object source)
    {
        super.matches(source);
        // null clears the value and a Date is converted. An element with no properties gives a
        // default WDDateHeure, and anything else is parsed from its text.
        if(source == null)
        {
            wdObject = null;
        } else
        if(source instanceof Date)
            wdObject = new WDDateHeure(NumberParser.convertDateTime((Date)source));
        else
        if((source instanceof SoapObject) && ((SoapObject)source).getPropertyCount() == 0)
            wdObject = new WDDateHeure();
        else
            wdObject = NumberParser.parseDateTime(source.toString(), new WDDateHeure());
        return true;
    }
}
