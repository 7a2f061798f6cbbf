/*
 * Node2 that also satisfies Described, defaulting to an empty name.
 */
package fr.pcsoft.wdjava.ws.message;

public class Reference
  extends Node2
  implements Described
{
  public Reference() {
    this("");
  }
  
  public Reference(String name) {
    super(name);
  }
}
