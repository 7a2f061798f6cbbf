package fr.pcsoft.wdjava.ws.message;

public abstract class Item
  implements Releasable
{
  private String name = null;
  private PortType parent = null;

  
  final void setName(String name) {
    this.name = (name == null) ? "" : name;
  }










  
  public Item(String name) { setName(name); }






  
  public PortType getParent() {
    return this.parent;
  }

  
  public final String getName() {
    return this.name;
  }

  
  @Override
  public Catalog getCatalog() {
    return (this.parent != null) ? 
      this.parent.getCatalog() : 
      null;
  }
  
  final void setParent(PortType parent) {
    this.parent = parent;
  }





  
  @Override
  public void release() {
    this.name = null;
    this.parent = null;
  }
}
