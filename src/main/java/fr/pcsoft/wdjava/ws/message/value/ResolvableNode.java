/*
 * A named node that is itself a target: it resolves to itself, is never bound, and matches any
 * target with an equal key.
 */
package fr.pcsoft.wdjava.ws.message.value;

public abstract class ResolvableNode
  extends NamedNode
  implements Target2
{
  @Override
  public boolean isSameAs(Target2 other)
  {
    return name.equals(other.getKey());
  }

  ResolvableNode(String name,Scope scope)
  {
    super(name,scope);
  }

  @Override
  public boolean isBound()
  {
    return false;
  }

  @Override
  public Target2 resolveTarget()
  {
    return this;
  }
}
