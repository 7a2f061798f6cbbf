/*
 * Registry for one schema namespace that creates group, leaf and element nodes bound to itself and
 * can register them by key. Named groups and leaves share one map, while registered elements use
 * another. findElement checks elements first, then leaves. clear releases every registered node
 * and drops the owner, name and namespace.
 */
package fr.pcsoft.wdjava.ws.message.value;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;
import fr.pcsoft.wdjava.ws.message.Types;

import java.util.HashMap;
import java.util.Map;

public class Scope
{
  /**
   * Element form value that turns on qualified elements in setElementForm.
   */
  private static final String ACTIVE_VALUE = decode(toChars(""));
  private String name = "";
  private Types owner = null;
  private String namespace = "";
  private Map<XmlQualifiedName, ResolvableNode> leaves = null;
  private Map<XmlQualifiedName, Reference> elements = null;
  private boolean elementQualified = false;

  public final boolean isElementQualified()
  {
    return elementQualified;
  }

  public Scope(String name){
    this.name = name;
  }

  private final void addElement(Reference ref) {
    if(elements==null){
      elements = new HashMap<XmlQualifiedName, Reference>();
    }
    // A later node with an equal key replaces the earlier one.
    elements.put(ref.getKey(), ref);
  }

  public final NamedNode findElement(XmlQualifiedName key)
  {
    NamedNode res = elements != null?elements.get(key):null;
    if(res == null&&leaves!=null) {
      res = leaves.get(key);
    }
    return res;
  }

  public void clear()
  {
    owner = null;
    name = null;
    namespace = null;
    if(leaves!=null)
    {
      for(ResolvableNode node:leaves.values())
      {
        node.release();
      }
      leaves.clear();
      leaves = null;
    }
    if(elements!=null)
    {
      for(Reference ref:elements.values())
      {
        ref.release();
      }
      elements.clear();
      elements = null;
    }
  }

  public final void setNamespace(String namespace)
  {
    // Null becomes an empty string, so the keys built in NamedNode always get a namespace string.
    this.namespace = namespace!=null?namespace:"";
  }

  public final Types getOwner()
  {
    return owner;
  }

  public final void setOwner(Types doc)
  {
    owner = doc;
  }

  public final ResolvableNode findLeaf(XmlQualifiedName key)
  {
    return leaves!=null?leaves.get(key):null;
  }

  public final String getName()
  {
    return name;
  }

  /**
   * Anonymous leaves are returned but not registered, so findLeaf and findElement cannot reach
   * them.
   */
  public final XmlElementType createLeaf(String name,boolean anonymous)
  {
    XmlElementType elem = new XmlElementType(name,this);
    if(!anonymous)
    {
      addLeaf(elem);
    }
    return elem;
  }

  private final void addLeaf(ResolvableNode group)
  {
    if(leaves==null)
    {
      leaves = new HashMap<XmlQualifiedName, ResolvableNode>();
    }
    leaves.put(group.getKey(),group);
  }

  /**
   * Unregistered elements exist only where the caller keeps them; findElement will not return
   * them.
   */
  public final Reference createElement(String name,boolean register)
  {
    Reference elem = new Reference(name,this);
    if(register)
    {
      addElement(elem);
    }
    return elem;
  }

  public final GroupNode createGroup(String name,boolean anonymous)
  {
    GroupNode group = new GroupNode(name,this);
    if(!anonymous)
    {
      addLeaf(group);
    }
    return group;
  }

  public final void setElementForm(String elementForm)
  {
    // Calls equals on the constant, so a null form simply leaves elements unqualified.
    this.elementQualified = (ACTIVE_VALUE.equals(elementForm));
  }

  public String getNamespace()
  {
    return namespace;
  }

  /**
   * Changes each character with a key that repeats every five positions, then interns the result.
   */
  private static String decode(char[] data)
  {
    for(int i=0,n=data.length;n>i;i++)
    {
      char c = data[i];
      char o;
      switch(i%5)
      {
        case 0: o=';';break;
        case 1: o='w';break;
        case 2: o='>';break;
        case 3: o='^';break;
        default:o='+';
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
      res[0]^='+';
    }
    return res;
  }
}
