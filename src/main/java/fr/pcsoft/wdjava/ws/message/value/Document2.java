/*
 * An element node kind that NodeContainer.createDocument appends to a container.
 */
package fr.pcsoft.wdjava.ws.message.value;

public class Document2
  extends Element2
{
}
