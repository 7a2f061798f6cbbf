/*
 * Item that also satisfies Named, defaulting to an empty name.
 */
package fr.pcsoft.wdjava.ws.message;

public class Service2
  extends Item
  implements Named
{
  public Service2(String name) {
    super(name);
  }
  
  public Service2() {
    this("");
  }
}
