/*
 * Holds a SOAP binary value as a byte array. The array is filled from a response object through
 * matches or from a runtime value through setWDObjet, and handed back either as the raw array or
 * wrapped in a WDBuffer.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ws.marshal.ByteArrayMarshal;

public class BinaryValue extends TypedValue {
    private byte aData[] = null;

    public boolean matches(Object source)
    {
        super.matches(source);
        // A byte array is kept by reference. A null source becomes a zero-length array, so getRaw
        // returns a non-null array after any match.
        if(source instanceof byte[])
            aData = (byte[])source;
        else
        if(source != null)
            aData = StringUtils.toBytes(NumberParser.toBinaryText(source.toString()));
        else
            aData = new byte[0];
        return true;
    }

    public void setWDObjet(WDObjet source)
    {
        super.setWDObjet(source);
        aData = source.getDonneeBinaire();
    }

    public Object getRaw()
    {
        return aData;
    }

    public String toString()
    {
        return "";
    }

    /**
     * Both clear and reset drop the array, so a later getWDObjet wraps a null array.
     */
    public void clear()
    {
        aData = null;
    }

    public WDObjet getWDObjet()
    {
        return new WDBuffer(aData);
    }

    public void reset()
    {
        aData = null;
    }

    public Class getValueClass()
    {
        return ByteArrayMarshal.byteArrayType;
    }
}
