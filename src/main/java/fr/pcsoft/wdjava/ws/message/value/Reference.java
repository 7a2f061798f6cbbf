/*
 * A child element declaration inside a scope. It holds a type name, occurrence bounds, a nillable
 * flag and an attribute map. Its target type is looked up lazily from the type name through the
 * owner's catalog and then cached. childCount and getChild delegate to that target when it is a
 * resolvable node, so a reference exposes its type's children.
 */
package fr.pcsoft.wdjava.ws.message.value;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.Map;

public class Reference
  extends NamedNode
{
  /**
   * Value GroupNode.indexOfChild returns when no child matches.
   */
  public static final int NO_INDEX = -1;

  /**
   * Assertion messages: index 0 for a repeated setAttributes call, index 1 for a target that
   * cannot be found.
   */
  private static final String[] labels = new String[]{
      decode(toChars("")),
      decode(toChars(""))
    };
  private XmlQualifiedName typeName = null;
  private Target2 target = null;
  private boolean nillable = false;
  private Map<XmlQualifiedName, XmlQualifiedName> attributes = null;
  /**
   * Both bounds default to one, and the setters store the values as given.
   */
  private int maxOccurs = 1;
  private int minOccurs = 1;

  public final int getMinOccurs()
  {
    return minOccurs;
  }

  Reference(String name,Scope scope) {
    super(name, scope);
  }

  @Override
  public void release() {
    super.release();
    this.typeName = null;
    if(attributes!=null) {
      attributes.clear();
      attributes = null;
    }
  }

  public final boolean isNillable() {
    return nillable;
  }

  public final XmlQualifiedName getAttribute(String path)
  {
    return getAttribute(new XmlQualifiedName(path));
  }


  public final XmlQualifiedName getAttribute(XmlQualifiedName path)
  {
    return attributes!=null?attributes.get(path):null;
  }

  public final void setType(XmlQualifiedName typeName)
  {
    this.typeName = typeName;
  }

  public final void setMaxOccurs(int maxOccurs)
  {
    this.maxOccurs = maxOccurs;
  }

  public final int getMaxOccurs() {
    return maxOccurs;
  }

  public final void setNillable(boolean flag){
    nillable = flag;
  }

  /**
   * Only one map per reference is expected; a debug assertion fires if a map is already set.
   */
  public final void setAttributes(Map<XmlQualifiedName, XmlQualifiedName> attributes)
  {
    Debug.assertNull(this.attributes,labels[0]);
    this.attributes = attributes;
  }

  /**
   * Caches the target and copies its key as the type name, so the target must not be null.
   */
  public final void setTarget(Target2 target)
  {
    Reference.this.target = target;
    typeName = target.getKey();
  }

  /**
   * The catalog lookup runs only when a type name exists and no target is cached. A failed lookup
   * leaves null, is retried on the next call, and is reported by the assertion.
   */
  @Override
  public final Target2 resolveTarget()
  {
    // the target is looked up lazily from its key
    if (target==null&&typeName!=null)
    {
      target = scope.getOwner().getCatalog().findType(typeName);
    }
    Debug.assertNotNull(target,labels[1]);
    return target;
  }

  @Override
  public Reference getChild(int position)
  {
    Target2 target = resolveTarget();
    return (target instanceof ResolvableNode)?((ResolvableNode)target).getChild(position):null;
  }

  public final XmlQualifiedName getType()
  {
    return typeName;
  }

  public final void setMinOccurs(int minOccurs)
  {
    this.minOccurs = minOccurs;
  }

  @Override
  public int childCount()
  {
    Target2 target = resolveTarget();
    return (target instanceof ResolvableNode)?((ResolvableNode)target).childCount():0;
  }

  private static String decode(char[] data)
  {
    for(int i=0,n=data.length;n>i;i++)
    {
      char c = data[i];
      char o;
      switch(i%5)
      {
        case 0: o=(char)0xd;break;
        case 1: o='C';break;
        case 2: o='e';break;
        case 3: o='!';break;
        default:o='&';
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
      res[0]^='&';
    }
    return res;
  }
}
