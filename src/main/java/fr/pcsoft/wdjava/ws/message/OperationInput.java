/*
 * Named node for an operation's input message; the no-argument form uses an empty name.
 */
package fr.pcsoft.wdjava.ws.message;

/**
 * Message d'entrée (input) d'une opération d'un binding.
 */
public class OperationInput
  extends Node2
  implements Named
{
  public OperationInput() {
    this("");
  }
  
  public OperationInput(String name) {
    super(name);
  }
}
