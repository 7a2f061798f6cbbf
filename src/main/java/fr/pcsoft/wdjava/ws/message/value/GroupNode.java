/*
 * Models a group type whose child references are gathered during validate from the element nodes
 * in its container and from any group those nodes name as their base. validate first runs
 * resolveLinks, which can find a target type for a node whose base equals
 * WsdlParser.ALTERNATE_QNAME; finding one marks the group resolved. toRuntime then builds either a
 * deferred collection over that target or a composite with one field per non-empty child type.
 */
package fr.pcsoft.wdjava.ws.message.value;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;
import fr.pcsoft.wdjava.ws.message.WsdlParser;
import fr.pcsoft.wdjava.ws.message.Validatable;
import fr.pcsoft.wdjava.ws.soap.CollectionValue;
import fr.pcsoft.wdjava.ws.soap.CompositeValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

import java.util.Iterator;
import java.util.LinkedList;

public class GroupNode
  extends ResolvableNode
  implements ElementListener, Validatable
{
  /**
   * Lookup keys for resolveLinks: index 0 is the namespace suffix to strip, 1 is the attribute
   * read from a first child reference, and 2 is the attribute key looked up in a property map.
   */
  private static final String[] KEYS = new String[]{
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars(""))
    };
  private NodeContainer nodes = null;
  private LinkedList<Reference> elements = null;
  private boolean resolved = false;
  Target2 target = null;
  private int depth = 0;
  /**
   * Composite being built by toRuntime; it is non-null only while that call runs, so a recursive
   * call can detect the cycle.
   */
  private CompositeValue pending = null;

  @Override
  public void release()
  {
    super.release();
    if(nodes!=null)
    {
      nodes.release();
      nodes = null;
    }
    if(elements!=null)
    {
      elements.clear();
      elements = null;
    }
  }

  /**
   * Linear search that returns the position of the first child with an equal name. It returns
   * NO_INDEX when there is no match or no children. Example: for children a, b, b and the name b,
   * the result is 1.
   */
  public final int indexOfChild(String name)
  {
    if(elements!=null&&elements.size()>0)
    {
      int count=0;
      for(Reference elem:elements)
      {
        if(elem.getName().equals(name))
        {
          return count;
        }
        ++count;
      }
    }
    return Reference.NO_INDEX;
  }

  GroupNode(String name,Scope scope)
  {
    super(name,scope);
  }

  public final Reference getChildByName(String childName)
  {
    int pos = indexOfChild(childName);
    return pos>=0?elements.get(pos):null;
  }

  public final NodeContainer initNodes()
  {
    nodes = new NodeContainer();
    return nodes;
  }

  /**
   * Appends without checking for duplicates, so a reference added twice is counted twice by
   * childCount.
   */
  @Override
  public void onElement(Reference elem)
  {
    if(elements==null)
    {
      elements = new LinkedList<Reference>();
    }
    elements.add(elem);
  }

  /**
   * Scans the nodes in order and stops at the first one that yields a target. With attribute maps,
   * only the first map whose KEYS[2] entry is ALTERNATE_COMMON_QNAME is used. Without attribute
   * maps, the KEYS[1] attribute of the first child reference names the type.
   */
  private final void resolveLinks()
  {
    if(nodes!=null)
    {
      Iterator<Element2> contents = nodes.nodeIterator();
      if(contents!=null)
      {
        while(contents.hasNext())
        {
          Element2 elem = contents.next();
          XmlQualifiedName key = elem.getBase();
          if(WsdlParser.ALTERNATE_QNAME.equals(key))
          {
            Iterator<PropertyMap> attributes = elem.attributeIterator();
            if(attributes!=null)
            {
              XmlQualifiedName attrName = null;
              PropertyMap attribute = null;
              while(attributes.hasNext())
              {
                attribute = attributes.next();
                attrName = attribute.resolve(KEYS[2]);
                if(WsdlParser.ALTERNATE_COMMON_QNAME.equals(attrName))
                {
                  attrName = attribute.resolve(WsdlParser.COMMON_QNAME);
                  if(attrName!=null)
                  {
                    String name = attrName.getLocalName();
                    String namespace = attrName.getNamespaceUri();
                    // strip trailing suffixes, counting how many were removed
                    int pos = namespace.lastIndexOf(KEYS[0]);
                    // Example: a namespace ending in two copies of the suffix loses both, one per
                    // pass, and depth grows by two.
                    while(pos!=-1)
                    {
                      namespace = namespace.substring(0,pos);
                      ++depth;
                      pos = namespace.lastIndexOf(KEYS[0]);
                    }
                    attrName = new XmlQualifiedName(name,namespace);
                    target = getScope().getOwner().getCatalog().findType(attrName);
                  }
                  // Stops at the first matching map even if it has no common name.
                  break;
                }
              }
            }
            else
            {
              Iterator<Reference> children = elem.elementIterator();
              if(children!=null&&children.hasNext()){
                Reference elemValue = children.next();
                XmlQualifiedName attrName = elemValue.getAttribute(KEYS[1]);
                if(attrName!=null)
                {
                  attrName = new XmlQualifiedName(attrName.getLocalName(),attrName.getNamespaceUri());
                  target = getScope().getOwner().getCatalog().findType(attrName);
                }
              }
            }
          }
          if(target!=null)
          {
            break;
          }
        }
      }
      // Set only when a container exists. Because target is a field, a target found by an earlier
      // call keeps this true.
      resolved = target!=null;
    }
  }

  /**
   * Call this after the container is filled. It copies each node's child references into this
   * group, then the children of any group named by the node's base. Each call appends them again.
   */
  @Override
  public void validate()
  {
    resolveLinks();
    if(nodes==null)
    {
      return;
    }
    Iterator<Element2> contents = nodes.nodeIterator();
    if(contents!=null)
    {
      while(contents.hasNext())
      {
        Element2 elem = contents.next();
        Iterator<Reference> children = elem.elementIterator();
        if(children!=null)
        {
          while(children.hasNext())
          {
            onElement(children.next());
          }
        }
        XmlQualifiedName key = elem.getBase();
        if(key!=null)
        {
          Target2 def = getScope().getOwner().getCatalog().findType(key);
          // If the catalog has no type for the alternate base, the target found by resolveLinks is
          // used instead.
          if(def==null&&resolved&&WsdlParser.ALTERNATE_QNAME.equals(key))
          {
            def = target;
          }
          // inherit the children of the referenced group
          if(def instanceof GroupNode)
          {
            LinkedList<Reference> defChildren = ((GroupNode)def).elements;
            if(defChildren!=null)
            {
              children = defChildren.iterator();
              if(children!=null)
              {
                while(children.hasNext())
                {
                  onElement(children.next());
                }
              }
            }
          }
        }
      }
    }
  }

  @Override
  public int childCount()
  {
    return elements!=null?elements.size():0;
  }

  @Override
  public Reference getChild(int position)
  {
    return (elements!=null&&position>=0&&position<elements.size())?elements.get(position):null;
  }

  public final NodeContainer getNodes()
  {
    return nodes;
  }

  public final boolean isResolved()
  {
    return resolved;
  }

  public final Target2 getTarget() {
    return target;
  }

  /**
   * A resolved group returns a DeferredGroup built over target. Otherwise it returns a composite
   * holding one field per child whose target exists and is not empty, with the field's text set to
   * the child's name. Example: for children a and b where b's target is empty, the composite has
   * one field, named a.
   */
  @Override
  public synchronized SoapValue toRuntime()
  {
    // a value under construction means a recursive reference
    if (pending!=null)
    {
      return pending.duplicate();
    }
    Scope scope = getScope();
    if(resolved)
    {
      CollectionValue res = new DeferredGroup(GroupNode.this);
      if(scope.isElementQualified()){
        res.setNamespace(scope.getNamespace());
      }
      return res;
    }
    CompositeValue res = new CompositeValue(childCount());
    res.setSchema(this);
    // Set before the children are built, so a child whose type leads back to this group hits the
    // pending check above.
    pending = res;
    try
    {
      if(scope.isElementQualified())
      {
        res.setNamespace(scope.getNamespace());
      }
      if(elements != null&&elements.size()>0)
      {
        Target2 target = null;
        SoapValue val = null;
        for(Reference elem:elements)
        {
          target = elem.resolveTarget();
          if(target!=null&&!target.isEmpty())
          {
            val = target.toRuntime();
            val.setText(elem.getName());

            if(val instanceof CompositeValue)
            {
              ((CompositeValue)val).setChanged(true);
            }
            res.addField(val);
          }
        }
      }
    }
    finally
    {
      // Cleared in finally so that a failure while building children does not leave later calls
      // returning copies.
      pending = null;
    }
    return res;
  }

  /**
   * A resolved group counts as non-empty even with no children, so a parent still builds a field
   * for it.
   */
  @Override
  public boolean isEmpty()
  {
    return childCount()==0&&!isResolved();
  }

  private static String decode(char[] data)
  {
    for(int i=0,n=data.length;n>i;i++)
    {
      char c = data[i];
      char o;
      switch(i%5)
      {
        case 0: o='|';break;
        case 1: o='W';break;
        case 2: o='T';break;
        case 3: o='@';break;
        default:o='/';
      }
      data[i] = (char) (c^o);
    }
    return new String(data).intern();
  }

  private static char[] toChars(String s)
  {
    char[] res = s.toCharArray();
    if(res.length==1)
    {
      res[0]^='/';
    }
    return res;
  }
}
