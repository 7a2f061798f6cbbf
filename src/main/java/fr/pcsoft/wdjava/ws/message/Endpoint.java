/*
 * Item that also exposes its name through Described, defaulting to empty.
 */
package fr.pcsoft.wdjava.ws.message;

public class Endpoint
  extends Item
  implements Described
{
  public Endpoint() {
    this("");
  }
  
  public Endpoint(String name) {
    super(name);
  }
}
