/*
 * Base for named items owned by a PortType, which supplies their catalog. The name is never null
 * until release, which clears both the name and the owner.
 */
package fr.pcsoft.wdjava.ws.message;

public abstract class Item
  implements Releasable
{
  private String name = null;
  private PortType message = null;

  
  final void setName(String name) {
    this.name = (name == null) ? "" : name;
  }










  
  public Item(String name) { setName(name); }






  
  public PortType getMessage() {
    return this.message;
  }

  
  public final String getName() {
    return this.name;
  }

  
  @Override
  public Catalog getCatalog() {
    // Returns null when no owner has been set, or after release.
    return (this.message != null) ? 
      this.message.getCatalog() : 
      null;
  }
  
  final void setMessage(PortType message) {
    this.message = message;
  }





  
  @Override
  public void release() {
    this.name = null;
    this.message = null;
  }
}
