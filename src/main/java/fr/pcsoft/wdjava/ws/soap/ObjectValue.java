/*
 * Base for values held as a runtime object in wdObject, which subclasses fill. clear releases that
 * object, whereas reset only drops the reference.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;

public abstract class ObjectValue extends TypedValue {
	protected WDObjet wdObject = null;

    public void reset()
    {
        wdObject = null;
    }

    public WDObjet getWDObjet()
    {
        return wdObject;
    }

    @Override
    public String toString() {
       return getRaw().toString();
    }

    public void clear()
    {
        if (wdObject != null)
        {
            wdObject.release();
            wdObject = null;
        }
    }

    public Class getValueClass()
    {
        // Reports the concrete subclass as the value type.
        return getClass();
    }

}
