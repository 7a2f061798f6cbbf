package fr.pcsoft.wdjava.ws.message.value;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.Map;

public class Reference
  extends NamedNode
{
  public static final int NO_INDEX = -1;

  private static final String[] labels = new String[]{
      decode(toChars("")),
      decode(toChars(""))
    };
  private XmlQualifiedName targetKey = null;
  private Target2 target = null;
  private boolean flagged = false;
  private Map<XmlQualifiedName, XmlQualifiedName> aliases = null;
  private int occurrences = 1;
  private int position = 1;

  public final int getPosition()
  {
    return position;
  }

  Reference(String name,Scope scope) {
    super(name, scope);
  }

  @Override
  public void release() {
    super.release();
    this.targetKey = null;
    if(aliases!=null) {
      aliases.clear();
      aliases = null;
    }
  }

  public final boolean isFlagged() {
    return flagged;
  }

  public final XmlQualifiedName getAlias(String path)
  {
    return getAlias(new XmlQualifiedName(path));
  }


  public final XmlQualifiedName getAlias(XmlQualifiedName path)
  {
    return aliases!=null?aliases.get(path):null;
  }

  public final void setTargetKey(XmlQualifiedName targetKey)
  {
    this.targetKey = targetKey;
  }

  public final void setOccurrences(int occurrences)
  {
    this.occurrences = occurrences;
  }

  public final int getOccurrences() {
    return occurrences;
  }

  public final void setFlagged(boolean flag){
    flagged = flag;
  }

  public final void setAliases(Map<XmlQualifiedName, XmlQualifiedName> aliases)
  {
    Debug.assertNull(this.aliases,labels[0]);
    this.aliases = aliases;
  }

  public final void setTarget(Target2 target)
  {
    Reference.this.target = target;
    targetKey = target.getKey();
  }

  @Override
  public final Target2 resolveTarget()
  {
    // the target is looked up lazily from its key
    if (target==null&&targetKey!=null)
    {
      target = scope.getOwner().getCatalog().findType(targetKey);
    }
    Debug.assertNotNull(target,labels[1]);
    return target;
  }

  @Override
  public Reference getChild(int position)
  {
    Target2 target = resolveTarget();
    return (target instanceof ResolvableNode)?((ResolvableNode)target).getChild(position):null;
  }

  public final XmlQualifiedName getTargetKey()
  {
    return targetKey;
  }

  public final void setPosition(int position)
  {
    this.position = position;
  }

  @Override
  public int childCount()
  {
    Target2 target = resolveTarget();
    return (target instanceof ResolvableNode)?((ResolvableNode)target).childCount():0;
  }

  private static String decode(char[] data)
  {
    for(int i=0,n=data.length;n>i;i++)
    {
      char c = data[i];
      char o;
      switch(i%5)
      {
        case 0: o=(char)0xd;break;
        case 1: o='C';break;
        case 2: o='e';break;
        case 3: o='!';break;
        default:o='&';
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
      res[0]^='&';
    }
    return res;
  }
}
