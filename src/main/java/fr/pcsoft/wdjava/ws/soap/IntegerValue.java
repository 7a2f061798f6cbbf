/*
 * Holds a 32-bit integer for SOAP exchange through the TypedValue contract. matches converts an
 * incoming SOAP value into the field, and setWDObjet/getWDObjet move it to and from a WDEntier4.
 * toString and getRaw expose the field for output. reset puts it back to 0, while clear leaves it
 * as it is.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

public class IntegerValue extends TypedValue
{
    private int value=0;

    
    @Override
    public Object getRaw() {
    	return Integer.valueOf(value);
    }

    
    @Override
    public boolean matches(Object value) {
        super.matches(value);
		
        if (value instanceof Number) {
            this.value = ((Number)value).intValue();
        }
        
        // An empty SoapObject (no properties) and null both yield 0. Anything else is read from
        // its toString text by NumberParser.parseInt, so the string "42" gives 42.
        this.value = (value instanceof SoapObject && ((SoapObject)value).getPropertyCount() == 0) ? 0 : (value != null ? NumberParser.parseInt(value.toString()) : 0);
        return true;
    }

    
    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    
    @Override
    public void setWDObjet(WDObjet wd) {
        super.setWDObjet(wd);
        this.value = wd.getInt();
    }

    
    @Override
    public void reset() {
        this.value = 0;
    }

    
    @Override
    public WDObjet getWDObjet() {
        return new WDEntier4(this.value);
    }

    
    @Override
    public Class getValueClass() {
        return PropertyInfo.INTEGER_CLASS;
    }

    
    @Override
    public void clear(){
    	// dummy method
    }
}
