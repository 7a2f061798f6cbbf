/*
 * Fills a list of repeated items from a SOAP response. Each item is built by the subclass's
 * createItem and kept only if its matches succeeds. Input may be another composite (whose fields
 * are shared), a serializable object or a Vector; any other input is reported through Debug.fail
 * and gives false.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.debug.Debug;

import java.util.ArrayList;
import java.util.Vector;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.PropertyInfo;

public abstract class CollectionValue extends CompositeValue implements KvmSerializable, Cloneable {
   /**
    * Message passed to Debug.fail when matches receives an input of an unsupported type.
    */
   private static final String    errorMessage = decodeString(decodeChars(""));

    @Override
    @SuppressWarnings({"rawtypes","unchecked"})
    public boolean matches(Object obj) {
      // Old items are cleared and the list dropped, so each call starts from nothing.
      clearItems();
      if (obj instanceof CompositeValue) {
      	return super.matches(obj);
      } else
      if (obj instanceof KvmSerializable) {
         int i;
         KvmSerializable result     = (KvmSerializable) obj;
         SoapValue render;
         int           nNbItem  = result.getPropertyCount();
         // A wrapper whose only property is a Vector is unwrapped, and the Vector's elements are
         // matched instead.
         if (1 == nNbItem && result.getProperty(0) instanceof Vector) {
            return matches(result.getProperty(0));
         }
         if (null==fields) 
         	fields = new ArrayList<SoapValue>();
         // The whole object is first tried as a single item. Only if that fails is each property
         // tried as a separate item, so three properties give up to three items.
         render = createItem();
         if (!render.matches(obj)) {
	         for (i = 0; i < nNbItem; i++) {
	         	render = createItem();
	            if (render.matches(result.getProperty(i)))
	               fields.add(render);
	         }
         } else {
         	fields.add(render);
         }
      } else if (obj instanceof Vector) {
         if (null==fields) 
         	fields = new ArrayList<SoapValue>();
         SoapValue render;
         for (Object current:(Vector)obj) {
         	render = createItem();
            if (render.matches(current))
               fields.add(render);
         }
      } else {
         Debug.fail(errorMessage);
         return false;
      }
      return true;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Class getValueClass() {
      return PropertyInfo.OBJECT_CLASS;
    }

    private void clearItems() {
    	if (null!=fields) {
    		for (SoapValue render : fields) {
    			render.clear();
    		}
    		fields.clear();
    		fields = null;
    	}
     }

    public CollectionValue() {
    	// Zero declared fields means reset on a collection removes every item.
    	super(0);
    }
   
   private static String decodeString(char[] acText) {
      int nLen = acText.length;
      for (int nIndex = 0; nLen > nIndex; nIndex++) {
         int nKey;
         switch (nIndex % 5) {
            case 0: nKey = 35; break;
            case 1: nKey = 28; break;
            case 2:
            case 3: nKey = 24; break;
            default: nKey = 99; break;
         }
         acText[nIndex] = (char) (acText[nIndex] ^ nKey);
      }
      return new String(acText).intern();
   }

   private static char[] decodeChars(String szText) {
      char[] acText = szText.toCharArray();
      if (acText.length==1)
        acText[0] ^= 0x63;
      return acText;
   }

    /**
     * Returns a fresh, empty item; called once for each candidate element.
     */
    protected abstract SoapValue createItem();
}
