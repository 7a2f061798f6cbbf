/*
 * Scans a trimmed string with one shared cursor, position, that every read method moves. Each
 * reader either consumes a token and leaves position just after it, or restores position and
 * returns a sentinel: NaN, Integer.MIN_VALUE, null, false or -1. advance is the single-step
 * primitive; it returns the next character or -1 at the end, which ends every scanning loop.
 * setText, called by the constructor, must run before any read; after reset, isAtEnd is true and
 * most readers return their sentinel.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Parseur pour les données SVG.
 */
final class PathDataParser
{
   /** Text to be parsed */
   private String  text;
   /**
    * Cached length of the trimmed text; isAtEnd compares position against it.
    */
   private int     length        = 0;

   // Current parsing position
   protected int   position      = 0;

   /**
    * Peeks at the run of non-whitespace characters from the cursor without consuming it. For "abc
    * def" at 0, it returns "abc" and position stays 0.
    */
   public final String readWord()
   {
      int workpos=position;
      while (!isAtEnd() && !StringUtils.isWhitespace(text.charAt(position)))
      {
         advance();
      }
      String word=text.substring(workpos,position);
      position=workpos;
      return word;
   }

   
   /**
    * On failure the cursor goes back to before the skipped separator, so a following reader still
    * sees the comma or whitespace.
    */
   public final float readListFloat()
   {
      int saveposition=position;
      skipCommaWsp();
      float val=readFloat();
      if (!Float.isNaN(val))
      {
         return val;
      }
      position=saveposition;
      return Float.NaN;
   }
   
   
   /**
    * Accepts an optional sign followed by digits; endpos always points one past the last digit
    * seen. For "-12x", endpos ends at 3, "-12" is parsed and position becomes 3. A lone sign
    * leaves endpos at the start, so the method returns MIN_VALUE with position restored.
    */
   public final int readInt()
   {
      if (isAtEnd())  return Integer.MIN_VALUE;

      int startpos = position;
      int codePoint = text.charAt(position);

      if (codePoint == '-' || codePoint == '+')
      {
    	  codePoint=advance();
      }

      int endpos = startpos;
      if (Character.isDigit(codePoint))
      {
         endpos = position + 1;
         while (Character.isDigit(codePoint = advance()))
         {
            endpos = position + 1;
         }
      }

      position = startpos;

      if (endpos == position)  return Integer.MIN_VALUE;
      String intStr = text.substring(position, endpos);
      position = endpos;

      return NumberParser.parseInt(intStr);
   }

   /**
    * Scans sign, integer digits, optional fraction and optional exponent, moving endpos only after
    * characters it accepts. For "1.5e3px", endpos reaches 5, "1.5e3" is parsed and position stops
    * at 'p', ready for readUnit.
    */
   public final float readFloat()
   {
	if (isAtEnd()) return Float.NaN;

    int startpos = position;

    int codePoint = text.charAt(position); // advance() not used, because might be EOL

    if (codePoint == '-' || codePoint == '+')
    {
      codePoint=advance();
    }

    int endpos = startpos;

    if (Character.isDigit(codePoint))
    {
      endpos = position + 1;
      while (Character.isDigit(codePoint=advance()))
      {
        endpos = position + 1;
      }
    }

    if (codePoint == '.')
    {
      endpos = position + 1;
      while (Character.isDigit(codePoint=advance()))
      {
        endpos = position + 1;
      }
    }

    // An exponent marker with no digits after it leaves endpos unchanged, so "2e" yields 2 and the
    // 'e' is not consumed.
    if (codePoint == 'e' || codePoint == 'E')
    {
    	codePoint=advance();
        if (codePoint == '-' || codePoint == '+')
        {
        	codePoint=advance();
        }
        if (Character.isDigit(codePoint))
        {
          endpos = position + 1;
          while (Character.isDigit(codePoint=advance()))
          {
            endpos = position + 1;
          }
        }
    }

    // Reset string position
    position = startpos;

    if (endpos == position)
    {
      return Float.NaN;
    }

    String floatStr = text.substring(position, endpos);
    position = endpos;

    return (float)NumberParser.parseDouble(floatStr);
   }

  /**
   * Consumes characters up to the delimiter, whitespace or end and returns them. If the current
   * character is already whitespace or the delimiter, it returns null without moving.
   */
  public final String readUntil(char delim)
  {
	if (isAtEnd()) return null;
    char c = text.charAt(position);
    if (!StringUtils.isWhitespace(c) && c != delim)
    {
      int startpos = position;
      int next=advance();
      while (next != -1 && next != delim && !StringUtils.isWhitespace(next))
      {
    	  next=advance();
      }
      return text.substring(startpos, position);
    }
    return null;
   }

   /**
    * Construct the parser for given text.
    */
   public PathDataParser(String str)
   {
      setText(str);
   }

   
  /**
   * Parse for a SVG function name made of ASCII letters. Will skip any whitespace between the name and the open parenthesis.
   * Will return text up to but not including the open parenthesis, which is consumed.
   * 
   * @return a string containing the function name, or null if no function name found
   */
  public final String readFunctionName()
  {
    if (isAtEnd()) return null;

    int startpos=position;
    int c = text.charAt(startpos);

    // Letters are consumed first and endpos marks the end of the name; whitespace after it is
    // skipped but not included.
    while (isAsciiLetter(c))
    {
      c=advance();
    }
    int endpos=position;

    while (StringUtils.isWhitespace(c))
    {
        c=advance();
    }

    if (c == '(')
    {
      // With no letters before '(' this still succeeds and returns an empty string.
      position++;
      return text.substring(startpos, endpos);
    }

    // Anything other than '(' after the name restores the cursor, so nothing is consumed.
    position = startpos;
    return null;
  }

  /**
   * A missing number returns null with the cursor unchanged; a number without a recognised unit
   * uses the unit-less Length constructor.
   */
  public final Length readLength()
  {
    float scalar = readFloat();
    if (Float.isNaN(scalar))  return null;
    LengthUnit unit = readUnit();
    return (unit != null) ? new Length(scalar, unit) : new Length(scalar);
  }

  public final boolean consumeChar(char c)
  {
    if (isAtEnd() || text.charAt(position) != c)
    {
      return false;
    }
    position++;
    return true;
  }

  /**
   * Tries '%' first, then a two-character unit name; the cursor moves only when LengthUnit
   * recognises the name.
   */
  public final LengthUnit readUnit()
  {
    if (isAtEnd())
    {
      return null;
    }
    // Check for % first
    if (text.charAt(position) == '%')
    {
      position++;
      return LengthUnit.percent;
    }

    // Otherwise the unit is given by the next two characters
    int startpos = position;
    // At least two characters must remain, so a single trailing letter is never read as a unit.
    if (startpos + 2 <= length)
    {
      LengthUnit unit = LengthUnit.getUnitFromName(text.substring(startpos, startpos + 2));
      if (unit != null)  position += 2;
      return unit;
    }
    return null;
  }

  public final void reset()
  {
    text = null;
    length = 0;
    position = 0;
  }

  public final boolean consumeString(String str)
  {
    int len = str.length();
    // The length check runs before substring, so a string longer than the remaining text returns
    // false instead of going out of range.
    if (position <= (text.length() - len) && text.substring(position, position + len).equals(str))
    {
      position += len;
      return true;
    }
    return false;
  }

  public final int readChar()
  {
	if (isAtEnd()) return -1;

    int codePoint = text.charAt(position);

    position ++;
    return codePoint;
  }

  public final boolean skipCommaWsp()
  {
    skipWhitespace();
    if (consumeChar(','))
    {
      skipWhitespace();
      return true;
    }
    return false;
  }

  public final void setText(String str)
  {
    // The text is trimmed, so leading and trailing whitespace is never scanned, and the cursor
    // restarts at 0.
    text = str.trim();
    length = text.length();
    position = 0;
  }

  /**
   * Reads text between matching single or double quotes and returns it without the quotes, leaving
   * the cursor after the closing quote. For "'ab'c", it returns "ab" and position becomes 4. An
   * unterminated quote restores the cursor and returns null.
   */
  public String readQuotedString()
  {
	if (isAtEnd()) return null;
    int startpos=position;
    char ending=this.text.charAt(startpos);
    if (ending!='\'' && ending != '"')
    {
      return null;
    }
    int endpos=advance();
    while (endpos!=-1 && endpos!=ending)
    {
      endpos = advance();
    }
    if (endpos==-1)
    {
      position=startpos;
      return null;
    }
    position++;
    endpos = position;
    return this.text.substring(startpos+1, endpos - 1);
  }

  /**
   * Only '0' or '1' is consumed; any other character returns false without moving, just like a '0'
   * flag.
   */
  public final boolean readFlag()
  {
    if (isAtEnd())
    {
      return false;
    }
    final char ch = text.charAt(position);
    if (ch != '0' && ch != '1')
    {
      return false;
    }
    position++;
    return ch == '1' ? true : false;
  }

  public final boolean isLetterNext()
  {
    if (isAtEnd())  return false;
    char c = text.charAt(position);
    return isAsciiLetter(c);
  }

  /**
   * Consumes everything left, so isAtEnd is true afterwards.
   */
  public String readRemainder()
  {
    if (isAtEnd())  return null;
    int startpos = position;
    position = length;
    return text.substring(startpos);
  }

  public final void skipWhitespace()
  {
    while (!isAtEnd() && StringUtils.isWhitespace(text.charAt(position)))
    {
      advance();
    }
  }

  /**
   * Moves at most one step and never past length; it returns -1 both when already at the end and
   * when the step reaches the end.
   */
  protected int advance()
  {
    if (!isAtEnd())
    {
      position++;
      if (!isAtEnd())
      {
        return text.charAt(position);
      }
    }
    return -1;  // EOL
  }

  public final boolean hasText()
  {
    return (text != null);
  }

  public final boolean isAtEnd()
  {
    return (position >= length);
  }

  public final boolean isAsciiLetter( int codePoint )
  {
    return  (codePoint >= 'a' && codePoint <= 'z') ||
            (codePoint >= 'A' && codePoint <= 'Z');
  }


}
