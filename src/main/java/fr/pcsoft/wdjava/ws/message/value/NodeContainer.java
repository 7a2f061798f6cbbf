/*
 * Ordered list of element nodes for one group. Documents and fragments are appended in creation
 * order to a single list, which is created on first use. nodeIterator returns null until a node
 * has been created, and release frees every node.
 */
package fr.pcsoft.wdjava.ws.message.value;

import java.util.Iterator;
import java.util.LinkedList;

public class NodeContainer
  implements Releasable
{
  private LinkedList<Element2> nodes = null;

  public Document2 createDocument()
  {
    Document2 res = new Document2();
    if(nodes==null)
    {
      nodes = new LinkedList<Element2>();
    }
    nodes.add(res);
    return res;
  }

  @Override
  public void release()
  {
    if(nodes!=null)
    {
      for(Element2 node:nodes)
      {
        node.release();
      }
      nodes.clear();
      nodes = null;
    }

  }

  public Fragment createFragment()
  {
    Fragment res = new Fragment();
    if(nodes==null)
    {
      nodes = new LinkedList<Element2>();
    }
    nodes.add(res);
    return res;
  }

  public Iterator<Element2> nodeIterator()
  {
    return nodes!=null?nodes.iterator():null;
  }
}
