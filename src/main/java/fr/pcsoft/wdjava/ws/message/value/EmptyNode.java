/*
 * Singleton target that stands for the absence of a type. It is always empty, never bound, yields
 * no runtime value, and in isSameAs matches only itself. Its name comes from a static string
 * passed through the class's character transform.
 */
package fr.pcsoft.wdjava.ws.message.value;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

public class EmptyNode implements Target2
{
  private static final String NAME= decode(toChars(""));
  public static final EmptyNode INSTANCE = new EmptyNode();

  @Override
  public String getName()
  {
    return NAME;
  }

  @Override
  public XmlQualifiedName getKey()
  {
    return new XmlQualifiedName("",getName());
  }

  @Override
  public boolean isSameAs(Target2 other)
  {
    return other==INSTANCE;
  }

  private EmptyNode(){}

  /**
   * Changes each character in place with a key that repeats every five positions, then interns the
   * result.
   */
  private static String decode(char[] data)
  {
    for(int i=0,n=data.length;n>i;i++)
    {
      char c = data[i];
      char o;
      switch(i%5)
      {
        case 0: o='T';break;
        case 1: o=':';break;
        case 2: o=0x18;break;
        case 3: o='k';break;
        default:o='!';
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
      res[0]^='!';
    }
    return res;
  }

  public void reset()
  {
  }

  @Override
  public boolean isEmpty()
  {
    return true;
  }

  @Override
  public boolean isBound()
  {
    return false;
  }

  @Override
  public SoapValue toRuntime()
  {
    // Returns null, so callers check isEmpty first, as GroupNode.toRuntime does before calling
    // toRuntime on a child's target.
    return null;
  }
}
