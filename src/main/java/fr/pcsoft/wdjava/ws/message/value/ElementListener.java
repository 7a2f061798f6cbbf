/*
 * Callback that receives each child reference as it is found, in order.
 */
package fr.pcsoft.wdjava.ws.message.value;

public interface ElementListener
{
  void onElement(Reference elem);
}
