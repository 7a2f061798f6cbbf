/*
 * Concrete Node2 with no additions, defaulting to an empty name.
 */
package fr.pcsoft.wdjava.ws.message;

public class Leaf
  extends Node2
{
  public Leaf() {
    this("");
  }
  
  public Leaf(String name) {
    super(name);
  }
}
