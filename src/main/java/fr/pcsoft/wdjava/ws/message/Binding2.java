/*
 * Item subclass with no behavior of its own, defaulting to an empty name.
 */
package fr.pcsoft.wdjava.ws.message;

public class Binding2
  extends Item
{
  public Binding2() {
    this("");
  }

  
  public Binding2(String name) { super(name); }


}
