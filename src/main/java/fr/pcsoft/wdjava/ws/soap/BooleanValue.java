/*
 * Holds a SOAP boolean, false by default. It is read from a response through matches or from a
 * runtime value through setWDObjet, and returned as a Boolean or a WDBooleen.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

public class BooleanValue extends TypedValue {
    private boolean value;

    public BooleanValue()
    {
        value = false;
    }

    public boolean matches(Object source)
    {
        super.matches(source);
        if(source instanceof Boolean)
            value = ((Boolean)source).booleanValue();
        // An element with no properties, or a null source, gives false; anything else is parsed
        // from its text by NumberParser.parseBoolean.
        value = (source instanceof SoapObject) && ((SoapObject)source).getPropertyCount() == 0 ? false : source == null ? false : NumberParser.parseBoolean(source.toString());
        return true;
    }

    public Object getRaw()
    {
        return Boolean.valueOf(value);
    }

    public String toString()
    {
        return String.valueOf(value);
    }

    public void clear()
    {
    }

    public void reset()
    {
        value = false;
    }

    public void setWDObjet(WDObjet source)
    {
        super.setWDObjet(source);
        value = source.getBoolean();
    }

    public WDObjet getWDObjet()
    {
        return new WDBooleen(value);
    }

    public Class getValueClass()
    {
        return PropertyInfo.BOOLEAN_CLASS;
    }
}
