/*
 * Stores the two end points of a line element as four lengths, next to the transform inherited
 * from TransformedNode. Unlike the circle and ellipse holders it validates nothing, so negative or
 * out-of-order coordinates are kept as given. clear resets the parent and releases every
 * coordinate that was set.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Debug;

final class LineAttributes extends TransformedNode
{
  /**
   * Built once at class load and prefixed to the attribute name in the debug failure message.
   */
  private static final String debugPrefix = decrypt(toKeyChars(""));

  /**
   * Each coordinate is null until its attribute is parsed and after clear.
   */
  Length                      x1=null;
  Length                      y1=null;
  Length                      x2=null;
  Length                      y2=null;

  @Override
  public void setAttribute(SvgAttribute atr, Length l) throws SvgParseException
  {
    switch (atr)
    {
        case x1: 
        	      x1 = l; 
        	      break;
        case y1: 
        	      y1 = l; 
        	      break;
        case x2: 
        	      x2 = l; 
        	      break;
        case y2: 
        	      y2 = l; 
        	      break;
        default:
        	 // Unknown attributes are reported in debug only; the call still returns normally.
        	 Debug.fail(debugPrefix + atr.name());
        	 break;
    }
  }

  @Override
  public void clear()
  {
    // Releasing before nulling each coordinate means a repeated clear finds only nulls and does
    // nothing.
    super.clear();
    if (x1!=null)
    {
       x1.release();
       x1=null;
    }
    if (y1!=null)
    {
       y1.release();
       y1=null;
    }
    if (x2!=null)
    {
       x2.release();
       x2=null;
    }
    if (y2!=null)
    {
       y2.release();
       y2=null;
    }
  }

//=================================
// Obfuscation
//=================================
   private static String decrypt(char[] array)
   {
      // Each character is XORed in place with a key picked by its index modulo 5, cycling through
      // five keys, and the interned string is returned.
      int i=0;
      final int len=array.length;
  		while (len>i)
  		{
          char c=array[i];
          switch (i%5)
          {
            case 0:
              c=(char)(c^115);
              break;
            case 1:
            	c=(char)(c^121);
              break;
            case 2:
            	c=(char)(c^51);
              break;
            case 3:
            	c=(char)(c^117);
              break;
            default:
            	c=(char)(c^35);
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
   private static char[] toKeyChars(String str)
   {
    // Préparation des caractères
    char[] keyChars=str.toCharArray();
    // One-character arrays receive an additional XOR with the default-branch key before decrypt
    // runs.
    if (keyChars.length==1)
    { // Cas particulier pour le cas des chaines de 1 caractère
        keyChars[0]=(char)(keyChars[0]^0x23);
    }
    return keyChars;
   }
//=================================

}
