/*
 * Holds text for SOAP exchange through the TypedValue contract: matches stores an incoming value's
 * text, and setWDObjet/getWDObjet move it to and from a WDChaine.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

public class StringValue extends TypedValue
{
    private String value="";

    @Override
    public void setWDObjet(WDObjet wd) {
    	super.setWDObjet(wd);
        this.value = wd.getString();
    }


    
    @Override
    public WDObjet getWDObjet() {
        return new WDChaine(this.value);
    }
    
    
    @Override
    public boolean matches(Object value) {
    	super.matches(value);
		
        // An empty SoapObject and null both become "", and any other value becomes its toString
        // text.
        this.value = (value instanceof SoapObject && ((SoapObject)value).getPropertyCount() == 0) ? "" : (value != null ? value.toString() : "");
        return true;
    }


    
    @Override
    public void clear() {
        // Unlike reset, which restores "", this leaves null, so getRaw and toString then return
        // null.
        this.value = null;
    }
    
    
    @Override
    public Object getRaw() {
    	return this.value;
    }


    
    @Override
    public void reset() {
        this.value = "";
    }


    
    @Override
    public Class getValueClass() {
        return PropertyInfo.STRING_CLASS;
    }


    
    @Override
    public String toString() {
        return this.value;
    }
    
}
