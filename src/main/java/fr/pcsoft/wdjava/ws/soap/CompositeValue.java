/*
 * Represents a structured SOAP element as an ordered list of named child values. The same list is
 * the property list the serializer sees through getPropertyCount, getPropertyInfo and getProperty.
 * matches fills the children from a response by name, appends copies for repeated elements and
 * builds unknown ones from the schema; setWDObjet fills them from a runtime value. The first
 * initialCount fields are the declared ones: reset keeps and resets them and drops any appended
 * later. The changed flag, exposed as isReadOnly, is cleared by each mutation and set only through
 * setChanged.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.message.value.GroupNode;
import fr.pcsoft.wdjava.ws.message.value.Reference;
import fr.pcsoft.wdjava.ws.message.value.Target2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

public class CompositeValue extends AbstractSoapValue implements KvmSerializable, Cloneable {
   /**
    * Messages for Debug checks: index 0 for an empty field name, 1 for an index out of range, 2
    * for an unsupported matches input.
    */
   private static final String[]  messages      = new String[]{decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars(""))};
   private static final Class<?>  ownerClass    = CompositeValue.class;
   protected ArrayList<SoapValue> fields        = null;
   protected String               namespace     = null;
   /**
    * Number of declared fields; fields beyond this index were appended by matches or setWDObjet.
    */
   private int               	  initialCount        = 0;
   public  GroupNode			  schema = null;
   public  boolean				  changed = false;
   /** Elément lu dans une réponse, qui porte ses attributs. */
   public  SoapObject			  source = null;
   
   /**
    * A count of zero uses the default list capacity. The count is also recorded as initialCount
    * for reset.
    */
   public CompositeValue(int count) {
	   if (0==count) {
		   fields = new ArrayList<SoapValue>();
	   } else{
		   fields = new ArrayList<SoapValue>(count);
	   }
	   initialCount = count;
   }
      
   @Override
    public void reset() {
		if (null!=fields) {
			int		       nIndex    = 0;
			Iterator<SoapValue> iterator = fields.iterator();
			SoapValue render = null;
			while (iterator.hasNext()) {
				render = iterator.next();
				// With initialCount 2 and four fields, fields 0 and 1 are reset and fields 2 and 3
				// are removed. Removal goes through the iterator so the list can change during the
				// walk.
				if (nIndex<initialCount) {
					render.reset();
				} else {
					iterator.remove();
				}
				nIndex++;
			}
		}
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object clone() throws CloneNotSupportedException {
		   CompositeValue copy = (CompositeValue) super.clone();
		   if (null!=fields) {
			   // The shallow list copy is overwritten slot by slot with duplicates, so the copy
			   // shares no child values with this one.
			   copy.fields = (ArrayList<SoapValue>) fields.clone();
			   for (int i = 0, nSize = fields.size(); i < nSize; i++) {
				   copy.fields.set(i, fields.get(i).duplicate());
			   }
		   }
		    return copy;
		}

    public void insertField(SoapValue field,int index) {
    	changed = false;
       Debug.assertNotEmpty(field.getText(),messages[0]);
       // The index is clamped into 0..size: with three fields, 10 becomes 3 (an append) and -1
       // becomes 0.
       index = Math.max(0,Math.min(index,fields.size()));
       fields.add(index,field);
    }

    @Override
    public void setWDObjet(WDObjet wdObj) {
    	changed = false;
    	IWDCollection c = wdObj.checkType(IWDCollection.class);
    	if (null!=c) {
      		// With a single template field and a non-empty collection, element 0 fills that field.
      		// Each further element fills a duplicate of the previous field, appended at the end,
      		// so three elements give three fields.
      		if ((1==getPropertyCount()) && (0<c.getNbElementTotal())) {
      			SoapValue field = getField(0);
     			field.setWDObjet(c.getElementByIndice(0));
    			// A field whose isDefined is false, such as a CompositeValue, receives only the
    			// first element.
    			if ((null!=field) && field.isDefined()) {
    				for (long i = 1; i < c.getNbElementTotal() ; i++) {
    					field = field.duplicate();
    					field.setWDObjet(c.getElementByIndice(i));
    					addField(field);
    				}
    			}
      		}
    	} else {
      		if (1==getPropertyCount()) {
    			SoapValue field = getField(0);
    			if ((null!=field) && field.isDefined()) {
    				field.setWDObjet(wdObj);
    			}
    		} else {
	          int nIndex;
	          int nNbField = getPropertyCount();
	          for (nIndex = 0; nIndex < nNbField; nIndex++) {
	             SoapValue field = getField(nIndex);
	             if (null != field) {
	                // Each field is filled from the member of the runtime value that bears the
	                // field's name; a missing member leaves the field unchanged.
	                WDObjet element = wdObj.getElement(field.getText());
	                if (null != element)
	                   field.setWDObjet(element);
	             }
	          }
    		}
    	}
    }
    
    @Override
    @SuppressWarnings({"rawtypes","unchecked"})
    public boolean matches(Object obj) {
    	changed = false;
    	if (obj instanceof CompositeValue) {
    		// The other composite's list is taken by reference, so both share the same child
    		// values afterwards.
    		fields = ((CompositeValue)obj).fields;
    		return true;
    	} else 
      if (obj instanceof KvmSerializable) {
         boolean      bModified = false;
         KvmSerializable result     = (KvmSerializable) obj;
         source = obj instanceof SoapObject ? (SoapObject) obj : null;
         boolean[]    abFound;
         SoapValue    render;
         PropertyInfo prop         = new PropertyInfo();
         
         // Marks which of the fields present at the start have been filled. Its length stays fixed
         // even as fields are appended.
         abFound = new boolean[fields.size()];
         
         int nNbField = result.getPropertyCount();
         int nIndex, nIndexField, nFound;
         for (nIndex = 0; nIndex < nNbField; nIndex++) {
         	render = null;
            result.getPropertyInfo(nIndex, null, prop);
            nIndexField = indexOf(prop.getName(),0,false);
            if (0<=nIndexField) {
            	// nFound keeps the first field of that name; it serves as the template to copy
            	// when every same-named field is already filled.
            	nFound = nIndexField;
               // Fields added after the initial ones count as already filled
               while (0<=nIndexField && (nIndexField>=abFound.length || abFound[nIndexField])) {
                  nIndexField = indexOf(prop.getName(),nIndexField + 1,false);
               }
               if (0<=nIndexField) {
               	render = getField(nIndexField);
               	if (nIndexField<abFound.length)
            		  abFound[nIndexField] = true;
               } else {
               	// Example: with fields a and b and incoming a, a, b, the first a fills field 0.
               	// The second a finds no free field, so a reset copy of field 0 is appended at
               	// index 2. Then b fills field 1.
               	render = getField(nFound).duplicate();
               	render.reset();
               	addField(render);
               }
            }
            if (null!=render) {
            	if (render.matches(result.getProperty(nIndex))) bModified = true;
            } else {
					// An unknown name when there is a single property is treated as a wrapper and
					// matched recursively.
					if (1==nNbField) {
						return matches(result.getProperty(0));
					} else if (null!=schema) {		
					   Reference childElement = schema.getChildByName(prop.getName());
					   if (null!=childElement) {
	            	Target2 target = childElement.resolveTarget();
	            	if (null!=target && !target.isEmpty()) {
	            		render = target.toRuntime();
	            		render.setText(childElement.getName());
	            		render.matches(result.getProperty(nIndex));
	               	addField(render);
	               	bModified = true;
	            	}
            	 }
					}
            }
         }
         // True if at least one child matched or was added.
         return bModified;
      } else if (obj instanceof Vector) {
         Vector result = (Vector) obj;
         if (!result.isEmpty()) {
            // Only the first element of a Vector is matched; an empty Vector gives false.
            return matches(result.get(0));
         }
      } else {
    	   Debug.fail(messages[2]);
      }
      return false;
   }

    @Override
    public final String getDisplayText() {
    	//Le text est utilisé pour le namespace du groupe, et non pour le nom du champs.
       return namespace;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable table, PropertyInfo prop) {
       if (null != fields && 0<=index && index<fields.size()) {
          SoapValue render = fields.get(index);
          prop.name = render.getText();
          prop.type = render.getValueClass();
          if (null!=namespace) {
          	prop.namespace = namespace;
          }
          // Bit 1 of prop.flags mirrors the child's isEmpty; the other bits of the reused
          // PropertyInfo are kept.
          if (render.isEmpty()) {
          	prop.flags|= 1;
          } else {
          	prop.flags &= (~1);
          }
       }
    }
    
    public SoapValue findField(String name,boolean readOnly) {
    	int index = indexOf(name,0,readOnly);
    	if (0<=index) return getField(index);
    	// When the name is not found, the search continues recursively into the first field only,
    	// and only if that field is a composite.
    	if (!fields.isEmpty()) {
    		SoapValue render = fields.get(0);
    		if (render instanceof CompositeValue) {
    			return ((CompositeValue) render).findField(name,readOnly);
    		}
    	}
    	return null;
    }

    public SoapValue getField(int index) {
    	// An index out of range, or a cleared list, fails the assertion and returns null instead
    	// of throwing.
    	boolean bOk = (null!=fields && (0<=index && index<fields.size()));
       Debug.assertTrue(bOk,messages[1]);
       if (bOk)
         return fields.get(index);
       return null;
    }

    @Override
    public int getPropertyCount() {
       return null != fields ? fields.size() : 0;
    }

    public int indexOf(String name,int nFirstIndex,boolean excludeExisting) {
       int nIndex;
       int nNbField = fields.size();
       SoapValue field;
       for (nIndex = nFirstIndex; nIndex < nNbField; nIndex++) {
         field = fields.get(nIndex);
         // With excludeExisting set, fields whose isReadOnly is true are skipped; for a composite
         // field, that means one with changed set.
         if (field.getText().equals(name) && ((!excludeExisting) || !field.isReadOnly()))
            return nIndex;
      }
      return -1;
   }

    public void removeField(String name) {
       // The loop walks backwards so removals do not shift the indexes still to visit; every field
       // of that name is removed.
       for (int nIndex = fields.size() - 1; nIndex >= 0; nIndex--) {
    	   SoapValue current = fields.get(nIndex);
          if (current.getText().equals(name))
             fields.remove(nIndex);
      }
    }

    public void setField(SoapValue field,int index) {
    	boolean bOk = (null!=fields && (0<=index && index<fields.size()));
       Debug.assertTrue(bOk,messages[1]);
       if (bOk) {
         // A field without a name takes the name of the field it replaces.
         if (field.getText().equals("")) {
            field.setText(fields.get(index).getText());
         }
         fields.set(index,field);
      }
    }

    @Override
    public void clear() {
       super.clear();
       if (null!=fields) {
       	for (SoapValue field : fields) field.clear();
          fields.clear();
          // After clear, getPropertyCount gives 0 and getProperty gives null.
          fields = null;
       }
       schema = null;
    }

    @Override
    public Class<?> getValueClass() {
       return ownerClass;
    }

    @Override
    public WDObjet getWDObjet() {
       // A single field stands for the whole value; any other count gives an empty WDChaine.
       return 1==fields.size() ? fields.get(0).getWDObjet() : new WDChaine();
    }

    @Override
    public boolean isReadOnly() {
    	return changed;
    }

    @Override
    public Object getProperty(int index) {
       return null!=fields ? fields.get(index).getRaw():null;
    }

    public void setProperty(int index,Object field) {
      if (null!=fields && 0<=index && index<fields.size()) {
         fields.set(index,(SoapValue)field);
      }
    }

    public void addField(SoapValue field) {
    	changed = false;
       Debug.assertNotEmpty(field.getText(),messages[0]);
       fields.add(field);
    }
    
    @Override
    public boolean isEmpty() {
    	// True only when there is at least one field and every field is empty; no list, or an
    	// empty list, gives false.
    	boolean bEmpty = null!=fields && !fields.isEmpty();
    	if (bEmpty) {
    		int nSize = fields.size();
    		for (int i = 0; i < nSize; i++) {
				if (!fields.get(i).isEmpty()) {
					bEmpty = false;
					break;
				}
			}
    	}
    	return bEmpty;
    }
    
    public final void setSchema(GroupNode groupSchema) {
    	schema = groupSchema;
    }
    
    public void setNamespace(String ns) {
    	namespace = ns;
    }
    
    public int countOccurrences(String name, boolean readOnly) {
    	int index = 0;
    	int nNbEntries = 0;
    	index = indexOf(name,0,readOnly);
    	while (0<=index) {
    		nNbEntries++;
    		// Each search resumes after the last hit, so each match is counted once.
    		index = indexOf(name,index + 1,readOnly);
    	}
    	return nNbEntries;
    }
    
    public final void setChanged(boolean bChanged) {
    	changed = bChanged;
    }
    
   private static String decodeString(char[] acText) {
      int nLen = acText.length;
      for (int nIndex = 0; nLen > nIndex; nIndex++) {
         int nKey;
         switch (nIndex % 5) {
            case 0: nKey = 22; break;
            case 1: nKey = 3; break;
            case 2: nKey = 102; break;
            case 3: nKey = 116; break;
            default: nKey = 55; break;
         }
         acText[nIndex] = (char) (acText[nIndex] ^ nKey);
      }
      return new String(acText).intern();
   }

   private static char[] decodeChars(String szText) {
      char[] acText = szText.toCharArray();
      if (acText.length==1)
        acText[0] ^= 0x37;
      return acText;
   }

    @Override
    public boolean isDefined() {
    	// A composite never counts as defined, which keeps setWDObjet from spreading collection
    	// elements into it as a template.
    	return false;
    }

    @Override
    public Object getRaw() {
    	// The serializer receives this object itself, which is KvmSerializable, as the property
    	// value.
    	return this;
    }
}
