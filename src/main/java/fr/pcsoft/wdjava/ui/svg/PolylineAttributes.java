/*
 * Collects the coordinates of a polyline-style element as a flat float list, one value per
 * setAttribute call, in the order the parser delivers them. The list starts non-null. clear resets
 * the inherited transform and drops the list reference instead of emptying it.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.utils.FloatList;

class PolylineAttributes extends TransformedNode
{
  /**
   * Built once at class load and prefixed to the attribute name in the debug assertion.
   */
  private static final String debugPrefix = decrypt(toKeyChars(""));
  
  FloatList   points = new FloatList(8);
  
  @Override
  public void setAttribute(SvgAttribute atr, float value) throws SvgParseException
  {
    // Other attributes are flagged in debug only; the if below keeps them out of the list.
    Debug.assertTrue(atr == SvgAttribute.points,debugPrefix+atr.name());
    if (atr == SvgAttribute.points)
    {
      // Values are appended, never replaced, so x and y alternate in the order they are read.
      points.add(value);
    }
  }

  @Override
  public void clear()
  {
     super.clear();
     points = null;
  }

//=================================
// Obfuscation
//=================================
   private static String decrypt(char[] array)
   {
      // Each character is XORed in place with one of five keys, chosen by index modulo 5, and the
      // interned string is returned.
      int i=0;
      final int len=array.length;
  		while (len>i)
  		{
          char c=array[i];
          switch (i%5)
          {
            case 0:
              c=(char)(c^22);
              break;
            case 1:
            	c=(char)(c^10);
              break;
            case 2:
            	c=(char)(c^37);
              break;
            case 3:
            	c=(char)(c^48);
              break;
            default:
            	c=(char)(c^91);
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
    // A one-character array is XORed once more with the default-branch key before decrypt.
    if (keyChars.length==1)
    { // Cas particulier pour le cas des chaines de 1 caractère
        keyChars[0]=(char)(keyChars[0]^0x5b);
    }
    return keyChars;
   }
//=================================

}
