/*
 * Abstract named node with an optional owning PortType. Unlike Item, it always reports a null
 * catalog, and its release clears only the name.
 */
package fr.pcsoft.wdjava.ws.message;

public abstract class Node2
  implements Releasable
{
  private String name = null;
  private PortType message = null;

  
  public Node2(String name) {
    setName(name);
  }

  
  final void setName(String name) {
    // Null is stored as an empty string, so getName returns a non-null value until release.
    this.name = (name == null) ? "" : name;
  }

  
  final void setMessage(PortType message) {
    this.message = message;
  }

  
  public final String getName() {
    return this.name;
  }

  
  public PortType getMessage() {
    return this.message;
  }

  
  @Override
  public Catalog getCatalog() { return null; }



  
  @Override
  public void release() {
    this.name = null;
  }
}
