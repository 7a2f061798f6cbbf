package fr.pcsoft.wdjava.ws.message;

public abstract class Node2
  implements Releasable
{
  private String name = null;
  private PortType parent = null;

  
  public Node2(String name) {
    setName(name);
  }

  
  final void setName(String name) {
    this.name = (name == null) ? "" : name;
  }

  
  final void setParent(PortType parent) {
    this.parent = parent;
  }

  
  public final String getName() {
    return this.name;
  }

  
  public PortType getParent() {
    return this.parent;
  }

  
  @Override
  public Catalog getCatalog() { return null; }



  
  @Override
  public void release() {
    this.name = null;
  }
}
