/*
 * SOAP xsd:date value backed by a WDDate. setWDObjet and matches both build the date, and getRaw
 * writes it back in dashed form.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.util.Date;

import org.ksoap2clone.serialization.SoapObject;

/**
 * Valeur xsd:date ("AAAA-MM-JJ", un fuseau écrit après est ignoré) sur une date du langage.
 */
public class DateValue extends ObjectValue {
    public void setWDObjet(WDObjet source)
    {
        super.setWDObjet(source);
        WDDate date = new WDDate();
        date.setValeur(source);
        wdObject = date;
    }

    public Object getRaw()
    {
        String date = wdObject != null ? wdObject.getString() : "";
        // Only an eight-character date string is reformatted, for example 12345678 into
        // 1234-56-78; any other length writes an empty string.
        return date.length() == 8 ? date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) : "";
    }

    public boolean matches(Object source)
    {
        super.matches(source);
        WDDate date = new WDDate();
        // A Date object is converted through NumberParser. Other text is trimmed and loses its
        // dashes, so 1234-56-78 becomes 12345678. A null source or a SoapObject leaves the date
        // empty.
        if(source instanceof Date)
            date.setValeur(new WDChaine(NumberParser.convertDateTime((Date)source)));
        else
        if(source != null && !(source instanceof SoapObject))
            date.setValeur(new WDChaine(source.toString().trim().replace("-", "")));
        wdObject = date;
        // Always reports a match, whatever the source.
        return true;
    }
}
