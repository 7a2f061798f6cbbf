/*
 * Frees the children and maps a node holds when the tree is discarded.
 */
package fr.pcsoft.wdjava.ws.message.value;

public interface Releasable
{
  void release();
}
