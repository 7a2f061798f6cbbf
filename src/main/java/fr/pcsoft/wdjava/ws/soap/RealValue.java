/*
 * Holds a SOAP floating-point value as a double, 0.0 by default. It is read from a response or a
 * runtime value and returned as a Double or a WDReel.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDReel;

import org.ksoap2clone.serialization.SoapObject;

public class RealValue extends TypedValue {
    private double value;

    public RealValue()
    {
        value = 0.0D;
    }

    public void setWDObjet(WDObjet source)
    {
        super.setWDObjet(source);
        value = source.getDouble();
    }

    public boolean matches(Object source)
    {
        super.matches(source);
        if(source instanceof Number)
            value = ((Number)source).doubleValue();
        // An element with no properties, or a null source, gives 0.0; otherwise the text is parsed
        // by NumberParser.parseDouble.
        value = (source instanceof SoapObject) && ((SoapObject)source).getPropertyCount() == 0 ? 0.0D : source == null ? 0.0D : NumberParser.parseDouble(source.toString());
        return true;
    }

    public void reset()
    {
        value = 0.0D;
    }

    public String toString()
    {
        return String.valueOf(value);
    }

    public WDObjet getWDObjet()
    {
        return new WDReel(value);
    }

    public Object getRaw()
    {
        return Double.valueOf(value);
    }

    public Class getValueClass()
    {
        return java.lang.Double.class;
    }

    /**
     * The value is a primitive with nothing to release, so clear keeps it; reset sets it back to
     * 0.0.
     */
    public void clear()
    {
    }
}
