/*
 * Holds one parsed element node: an optional base qualified name, the child references fed in
 * through onElement, and a list of attribute property maps. Both lists are created on the first
 * add, so each iterator returns null until something has been added. GroupNode.resolveLinks and
 * validate read a node only through these iterators and getBase. release frees every child and
 * attribute map before dropping the lists.
 */
package fr.pcsoft.wdjava.ws.message.value;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class Element2
  implements Releasable, ElementListener
{
  private XmlQualifiedName base = null;
  private LinkedList<Reference> elements = null;
  private LinkedList<PropertyMap> attributes = null;

  @Override
  public void release()
  {
    base = null;
    if(elements!=null)
    {
      for(Reference elem:elements)
      {
        elem.release();
      }
      elements.clear();
      elements = null;
    }
    if(attributes!=null)
    {
      for(PropertyMap attr:attributes)
      {
        attr.release();
      }
      attributes.clear();
      attributes = null;
    }
  }

  public void addAttribute(PropertyMap attr)
  {
    if(attributes==null)
    {
      attributes = new LinkedList<PropertyMap>();
    }
    attributes.add(attr);
  }

  @Override
  public void onElement(Reference elem)
  {
    if(elements==null)
    {
      elements = new LinkedList<Reference>();
    }
    elements.add(elem);
  }

  public final Iterator<PropertyMap> attributeIterator()
  {
    return attributes!=null?attributes.iterator():null;
  }

  public final void setBase(XmlQualifiedName base)
  {
    this.base = base;
  }

  /**
   * The new map is already registered on this element, so the caller fills it in place.
   */
  public final PropertyMap createAttribute()
  {
    PropertyMap attr = new PropertyMap();
    addAttribute(attr);
    return attr;
  }

  public final Iterator<Reference> elementIterator()
  {
    return elements!=null?elements.iterator():null;
  }

  public final XmlQualifiedName getBase()
  {
    return base;
  }
}
