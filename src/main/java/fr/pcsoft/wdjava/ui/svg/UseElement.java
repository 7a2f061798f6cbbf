/*
 * Links an element to a Target2 when it is attached to a container. The container must be a
 * ContentElement. If the container is itself a Target2, it becomes the target; otherwise the
 * container's own current target is copied. clear resets the parent state and forgets the target.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Element referencing a target, taken from the container it is attached to or from that container's own target.
 */
final class UseElement extends ContentElement implements Referencable
{
  private static final String errorMessage = decodeString(toCharArrayKey(""));

  private Target2         target          = null;

  @Override
  public void attach(ChildNodes element) throws SvgParseException
  {
    // The parent attach runs before the type check, so a rejected container has already been
    // through it when the exception is thrown.
    super.attach(element);

    if (!(element instanceof ContentElement))
      throw new SvgParseException(errorMessage);

    // When the container is not a Target2, it is cast to Referencable and its target is read at
    // this moment, so a target set on the container later is not picked up here.
    if (element instanceof Target2)
      setTarget((Target2) element);
    else
      setTarget(((Referencable) element).getTarget());
  }

  @Override
  public void clear()
  {
    super.clear();
    target = null;
  }

  @Override
  public void setTarget(Target2 target)
  {
    this.target = target;
  }

  @Override
  public Target2 getTarget()
  {
    return target;
  }

//=================================
// Obfuscation
//=================================
   private static String decodeString(char[] array)
   {
      // Rewrites the array in place, XORing each character with the key selected by its index
      // modulo 5, and returns the interned string.
      int i=0;
      final int len=array.length;
  		while (len>i)
  		{
          char c=array[i];
          switch (i%5)
          {
            case 0:
              c=(char)(c^6);
              break;
            case 1:
            	c=(char)(c^113);
              break;
            case 2:
            	c=(char)(c^2);
              break;
            case 3:
            	c=(char)(c^112);
              break;
            default:
            	c=(char)(c^4);
              break;
          }
          array[i]=c;
          i++;
      }
      return new String(array).intern();
   }

   /**
    * 
    * @param str chaîne obfusquée
    * @return char[]
    */
   private static char[] toCharArrayKey(String str)
   {
    // Préparation des caractères
    char[] keyChars=str.toCharArray();
    // A single-character array first gets an XOR with the default-branch key, then the index-0 key
    // in decodeString.
    if (keyChars.length==1)
    { // Cas particulier pour le cas des chaines de 1 caractère
        keyChars[0]=(char)(keyChars[0]^0x04);
    }
    return keyChars;
   }
//=================================
}
