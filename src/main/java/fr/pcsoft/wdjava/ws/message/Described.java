/*
 * Contract for any type that exposes a name through getName.
 */
package fr.pcsoft.wdjava.ws.message;

public interface Described
{
  public abstract String getName();
}
