/*
 * An element node kind that NodeContainer.createFragment appends to a container.
 */
package fr.pcsoft.wdjava.ws.message.value;

public class Fragment
  extends Element2
{
}
