/*
 * Keeps the Path built from an element's path data, together with the inherited transform. The
 * path arrives already built through setAttribute for the d attribute; the float overload only
 * checks that pathLength is not negative. getPath hands back the stored Path, which is null until
 * d is set and again after clear. The command-letter constants give the single-character commands
 * of SVG path data.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Path;
import fr.pcsoft.wdjava.core.debug.Debug;

final class PathAttributes extends TransformedNode
{
  /**
   * Upper-case letters mark absolute coordinates and lower-case ones relative coordinates,
   * following the SVG path-data command set.
   */
  public static final char                    moveToAbs         = 'M';
  public static final char                    moveToRel         = 'm';
  public static final char                    closePath         = 'z';
  public static final char                    closePathAbs      = 'Z';
  public static final char                    lineAbs           = 'L';
  public static final char                    lineRel           = 'l';
  public static final char                    cubicRel          = 'c';
  public static final char                    cubicAbs          = 'C';
  public static final char                    smoothCubicRel    = 's';
  public static final char                    smoothCubicAbs    = 'S';
  public static final char                    quadRel           = 'q';
  public static final char                    quadAbs           = 'Q';
  public static final char                    smoothQuadRel     = 't';
  public static final char                    smoothQuadAbs     = 'T';
  public static final char                    arcRel            = 'a';
  public static final char                    arcAbs            = 'A';
  public static final char                    horizontalRel     = 'h';
  public static final char                    horizontalAbs     = 'H';
  public static final char                    verticalRel       = 'v';
  public static final char                    verticalAbs       = 'V';
  
  /**
   * Entry 0 prefixes the attribute name in debug assertions; entry 1 is the negative pathLength
   * error.
   */
  private static final String[] messages = { decrypt(toKeyChars("")),
                                             decrypt(toKeyChars(""))
                                           };

  private Path path                              = null;

  @Override
  public void setAttribute( SvgAttribute atr, Path path) throws SvgParseException
  {
    // The assertion only reports in debug builds; the if below is what guarantees that an
    // attribute other than d leaves path untouched.
    Debug.assertTrue(atr == SvgAttribute.d,messages[0] + atr.name());
    if (atr == SvgAttribute.d)
    {
      // The reference is stored as passed in, so later changes to that Path object are visible
      // through getPath.
      this.path = path;
    }
  }

  @Override
  public void setAttribute(SvgAttribute atr, float value) throws SvgParseException
  {
    // A wrong attribute is reported in debug and otherwise has no effect.
    Debug.assertTrue(atr == SvgAttribute.pathLength,messages[0] + atr.name());
    // Only the sign is checked, so a non-negative pathLength leaves the node unchanged.
    if (atr == SvgAttribute.pathLength && value < 0)
    {
      throw new SvgParseException(messages[1]);
    }
  }

  /**
   * Returns null until a d attribute has been applied.
   */
  public final Path getPath()
  {
    return this.path;
  }

  @Override
  public void clear()
  {
    // The Path reference is simply dropped; no release call is made on it.
    super.clear();
    path = null;
  }

//=================================
// Obfuscation
//=================================
   private static String decrypt(char[] array)
   {
      // XORs each character in place with one of five keys selected by index modulo 5, then
      // returns the interned string.
      int i=0;
      final int len=array.length;
  		while (len>i)
  		{
          char c=array[i];
          switch (i%5)
          {
            case 0:
              c=(char)(c^100);
              break;
            case 1:
            	c=(char)(c^14);
              break;
            case 2:
            	c=(char)(c^12);
              break;
            case 3:
            	c=(char)(c^20);
              break;
            default:
            	c=(char)(c^55);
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
    // For a one-character array, an extra XOR with the default-branch key is applied before
    // decrypt.
    if (keyChars.length==1)
    { // Cas particulier pour le cas des chaines de 1 caractère
        keyChars[0]=(char)(keyChars[0]^0x37);
    }
    return keyChars;
   }
//=================================

}
