/*
 * Wraps a map from qualified name to qualified name that serves as one element's attribute set.
 * resolve returns null when no map is set or the key is absent. The map may be set only once,
 * which a debug assertion checks, and release clears the map and drops it.
 */
package fr.pcsoft.wdjava.ws.message.value;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.Map;

public class PropertyMap
  implements Releasable
{
  private static final String CHECK_MESSAGE = decode(toChars(""));
  private Map<XmlQualifiedName,XmlQualifiedName> mapping = null;

  public final XmlQualifiedName resolve(XmlQualifiedName key)
  {
    return mapping!=null?mapping.get(key):null;
  }

  @Override
  public void release()
  {
    if(mapping!=null)
    {
      mapping.clear();
      mapping = null;
    }
  }

  public final void setMapping(Map<XmlQualifiedName,XmlQualifiedName> mapping)
  {
    Debug.assertNull(this.mapping,CHECK_MESSAGE);
    this.mapping = mapping;
  }

  /**
   * Wraps the plain string in a qualified name and looks that up.
   */
  public final XmlQualifiedName resolve(String key)
  {
    return resolve(new XmlQualifiedName(key));
  }

  private static String decode(char[] data)
  {
    for(int i=0,n=data.length;n>i;i++)
    {
      char c = data[i];
      char o;
      switch(i%5)
      {
        case 0: o='I';break;
        case 1: o='G';break;
        case 2: o='P';break;
        case 3: o='!';break;
        default:o=0x13;
      }
      data[i] = (char) (c^o);
    }
    return new String(data).intern();
  }

  private static char[] toChars(String s)
  {
    char[] res = s.toCharArray();
    if(res.length==1)
    {
      res[0]^=0x13;
    }
    return res;
  }
}
