/*
 * Holds a 64-bit integer for SOAP exchange through the TypedValue contract. matches converts an
 * incoming SOAP value into the field, and setWDObjet/getWDObjet move it to and from a WDEntier8.
 * toString and getRaw expose the field. reset sets it back to 0, while clear leaves it unchanged.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.types.WDEntier8;

import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

public class LongValue extends TypedValue {
    private long value=0;

    
    @Override
    public Object getRaw() {
    	return Long.valueOf(this.value);
    }

    
    @Override
    public Class getValueClass() {
        return PropertyInfo.LONG_CLASS;
    }

    
    @Override
    public boolean matches(Object value) {
        super.matches(value);
        
        if (value instanceof Number) {
            this.value = ((Number)value).longValue();
        } 
        
        // An empty SoapObject (no properties) and null both yield 0. Anything else is read from
        // its toString text by NumberParser.parseLong, so the string "9000000000" gives
        // 9000000000.
        this.value = (value instanceof SoapObject && ((SoapObject)value).getPropertyCount() == 0) ? 0 : (value != null ? NumberParser.parseLong(value.toString()) : 0);
        
        return true;
    }

    
    @Override
    public void reset() {
        this.value = 0;
    }

    
    @Override
    public void setWDObjet(WDObjet wd) {
        super.setWDObjet(wd);
        this.value = wd.getLong();
    }

    
    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    @Override
    public WDObjet getWDObjet() {
        return new WDEntier8(this.value);
    }

    
    @Override
    public void clear(){
    	// dummy method
    }
}
