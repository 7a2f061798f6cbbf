/*
 * Holds the centre and the two radii of an ellipse element, alongside the transform kept by
 * TransformedNode. setAttribute assigns each parsed length to its field and throws
 * SvgParseException when either radius is negative, using the same message for both. clear resets
 * the parent, then releases and nulls each length. The message strings are produced once, at class
 * load, by the character helpers at the bottom.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Debug;

final class EllipseAttributes extends TransformedNode
{
  private static final String[] messages = { decrypt(toKeyChars("")), //0
                                             decrypt(toKeyChars(""))  //1
                                           };

  /**
   * All four lengths are null until parsed and again after clear; a missing radius stays null
   * rather than defaulting.
   */
  Length                        cx       = null;
  Length                        cy       = null;
  Length                        rx       = null;
  Length                        ry       = null;

  @Override
  public void setAttribute(SvgAttribute atr, Length l) throws SvgParseException
  {
    switch (atr)
    {
      case cx:
             cx = l;
             break;
      case cy:
             cy = l;
             break;
      case rx:
             rx = l;
             // The value is assigned before validation, so a rejected radius remains in the field
             // until clear.
             if (l.getAmount() < 0)  throw new SvgParseException(messages[0]);
             break;
      case ry:
             ry = l;
             if (l.getAmount() < 0)  throw new SvgParseException(messages[0]);
             break;
      default:
        	  // Unexpected attributes only raise a debug failure and leave every field unchanged.
        	  Debug.fail(messages[1] + atr.name());
             break;
    }
  }

  @Override
  public void clear()
  {
    // Each non-null length is released before being nulled, so clear can safely run twice.
    super.clear();
    if (cx != null)
    {
      cx.release();
      cx = null;
    }
    if (cy != null)
    {
      cy.release();
      cy = null;
    }
    if (rx != null)
    {
      rx.release();
      rx = null;
    }
    if (ry != null)
    {
      ry.release();
      ry = null;
    }
  }

//=================================
// Obfuscation
//=================================
   private static String decrypt(char[] array)
   {
      // Works in place: character i is XORed with the key selected by i modulo 5 (five keys
      // cycling), and the interned string is returned.
      int i=0;
      final int len=array.length;
  		while (len>i)
  		{
          char c=array[i];
          switch (i%5)
          {
            case 0:
              c=(char)(c^74);
              break;
            case 1:
            	c=(char)(c^93);
              break;
            case 2:
            	c=(char)(c^37);
              break;
            case 3:
            	c=(char)(c^106);
              break;
            default:
            	c=(char)(c^44);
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
    // A single-character input gets an extra XOR with the default-branch key before decrypt
    // processes it.
    if (keyChars.length==1)
    { // Cas particulier pour le cas des chaines de 1 caractère
        keyChars[0]=(char)(keyChars[0]^0x2c);
    }
    return keyChars;
   }
//=================================

}
