/*
 * Holds a SOAP time as a WDHeure, copied or converted from a runtime value or parsed from a
 * response. getRaw formats it back to text and gives an empty string when unset.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDHeure;

import java.util.Date;

import org.ksoap2clone.serialization.SoapObject;

public class TimeValue extends ObjectValue {
    public TimeValue()
    {
    }

    public Object getRaw()
    {
        return wdObject != null ? NumberParser.formatTime((WDHeure)wdObject) : "";
    }

    public boolean matches(Object source)
    {
        super.matches(source);
        // Same order as for date-times: null clears, a Date is converted, an element with no
        // properties gives a default WDHeure, and other values are parsed from their text.
        if(source == null)
            wdObject = null;
        else
        if(source instanceof Date)
            wdObject = new WDHeure(NumberParser.convertTime((Date)source));
        else
        if((source instanceof SoapObject) && ((SoapObject)source).getPropertyCount() == 0)
            wdObject = new WDHeure();
        else
            wdObject = NumberParser.parseTime(source.toString(), new WDHeure());
        return true;
    }

    public void setWDObjet(WDObjet source)
    {
        super.setWDObjet(source);
        WDHeure heure = source.checkType(WDHeure.class);
        if(heure == null)
            wdObject = NumberParser.toTime(source, true);
        else
            wdObject = heure.getClone();
    }
}
