/*
 * Base class for named schema nodes. It stores a qualified key built from the scope's namespace
 * and the given name, plus the owning scope. isSameNode treats two nodes as the same when their
 * keys are equal, or when this node has exactly one child and that child matches.
 */
package fr.pcsoft.wdjava.ws.message.value;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;

public abstract class NamedNode
  implements Releasable
{
  protected XmlQualifiedName name = null;
  protected Scope scope = null;

  /**
   * A null name becomes an empty string before the key is built.
   */
  NamedNode(String name,Scope scope)
  {
    name = name!=null?name:"";
    this.name = new XmlQualifiedName(scope.getNamespace(),name);
    this.scope = scope;
  }

  public boolean isSameNode(Object node)
  {
    if (node!=null&&(node instanceof NamedNode))
    {
      if(!name.equals(((NamedNode)node).getKey()))
      {
        if(childCount()==1)
        {
          return getChild(0).isSameNode(node);
        }
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public void release()
  {
    name = null;
    scope = null;
  }

  public final XmlQualifiedName getKey()
  {
    return this.name;
  }

  public final Scope getScope() {
    return scope;
  }

  public final String getName()
  {
    return name.getNamespaceUri();
  }

  public abstract Reference getChild(int position);

  public abstract Target2 resolveTarget();

  public abstract int childCount();
}
