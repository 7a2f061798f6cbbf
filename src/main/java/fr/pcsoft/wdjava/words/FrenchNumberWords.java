/*
 * Spells out a numeric amount as words, with an optional unit name and cent name. formatAmount
 * splits the amount into a whole part and cents rounded to two places. It spells each part through
 * spellNumber, which walks the value in three-digit groups from the highest power of a thousand
 * down. appendScaleGroup spells each group with spellGroupPlain, spellGroupRegional or spellGroup,
 * then adds the group's scale word. All tables are static and built at class load, so the only
 * mutable state is the StringBuilder passed down the calls.
 */
package fr.pcsoft.wdjava.words;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.utils.LanguageUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.math.BigDecimal;
import java.util.Locale;

public final class FrenchNumberWords
{
  /**
   * Each text constant is built once at class load by passing a literal through toChars and then
   * decode.
   */
  private static final String ZERO = decode(toChars(""));
  private static final String NEGATIVE_CURRENCY = decode(toChars(""));
  private static final String NEGATIVE = decode(toChars(""));
  private static final String CENT_SEPARATOR = decode(toChars(""));
  private static final String DECIMAL_SEPARATOR = decode(toChars(""));
  private static final String EURO_UNIT = decode(toChars(""));
  private static final String CENT_UNIT = decode(toChars(""));
  private static final String ZERO_CURRENCY = decode(toChars(""));
  private static final String HUNDRED = decode(toChars(""));
  private static final String HUNDREDS = decode(toChars(""));
  /**
   * Seven pieces reused across methods: index 0 in spellGroup, 1 and 2 in formatAmount, 3 in
   * stripConjunction, 4 in spellGroupPlain, 5 also as UNITS[2], and 6 compared with the default
   * locale's language.
   */
  private static final String[] WORDS = new String[] {
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")) };
  /**
   * Indexed by power / 3 - 1: power 3 reads index 0, power 6 index 1, up to power 18 at index 5,
   * the highest a long reaches; SCALE_NAMES uses the same indexing for plain style.
   */
  private static final String[] CURRENCY_SCALES = new String[] {
          decode(toChars("")),
          decode(toChars("")),
          decode(toChars("")),
          decode(toChars("")),
          decode(toChars("")),
          decode(toChars("")),
          decode(toChars("")) };
  private static final String[] SCALE_NAMES = new String[] {
          decode(toChars("")),
          decode(toChars("")),
          decode(toChars("")),
          decode(toChars("")),
          decode(toChars("")),
          decode(toChars("")),
          decode(toChars("")) };
  /**
   * Nineteen entries read as UNITS[n - 1] for n from 1 to 19, which covers hundreds counts and the
   * remainders 10 to 19 left after folded tens.
   */
  private static final String[] UNITS = new String[] { decode(toChars("")), decode(toChars("")),
          WORDS[5], decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")) };
  private static final String[] UNITS_SHORT = new String[] { decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars(""))
  };
  /**
   * Seven entries read at tensIndex - 2; spellGroup folds tens 7 into 6 and 9 into 8, so only tens
   * 2 to 8 reach it.
   */
  private static final String[] TENS = new String[] {
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")) };
  /**
   * Read at tensIndex - 2 with tens 2 to 9 unfolded, so indices 0 to 7 are used.
   */
  private static final String[] TENS_REGIONAL = new String[] {
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars(""))
  };

  private static final String[] TENS_SHORT = new String[] { decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };

  /**
   * power is the group's decimal exponent (0, 3, 6...). Zero groups add nothing, so 1000000 yields
   * only its millions group.
   */
  private static void appendScaleGroup(StringBuilder buffer, long groupValue, int power, boolean scale)
  {
    if (groupValue == 0L)
      return;
    // In scale style a lone thousand is written as the scale word alone, with no count before it.
    if ((scale) && (groupValue == 1L) && (power == 3))
    {
      appendSeparator(buffer);
      buffer.append(CURRENCY_SCALES[0]);
      return;
    }
    // Plain style gets a leading flag that is true when the buffer holds nothing or only a
    // negative marker. Scale style reads the default Locale here, not the resource locale that
    // formatAmount uses.
    String groupText = scale ? (Locale.getDefault().getLanguage().equalsIgnoreCase(WORDS[6]) ? spellGroupRegional(groupValue, power)
            : spellGroup(groupValue, power)) : spellGroupPlain(groupValue, power,
            (buffer.length() == 0) || (buffer.toString().equals(NEGATIVE)) || (buffer.toString().equals(NEGATIVE_CURRENCY)));

    if (scale)
    {
      appendSeparator(buffer);
      buffer.append(groupText);
      if ((power == 3) && (buffer.toString().endsWith("")) && (!buffer.toString().endsWith(WORDS[5]))) {
        buffer.deleteCharAt(-1 + buffer.length());
      }
      // Power 0 takes no scale word. A group above one at power 6 or more adds the plural literal;
      // the thousands word never does.
      if (power >= 3)
      {
        appendSeparator(buffer);
        buffer.append(CURRENCY_SCALES[(power / 3 - 1)]);
        if ((groupValue > 1L) && (power > 3)) {
          buffer.append("");
        }
      }
    }
    else
    {
      appendSeparator(buffer);
      buffer.append(groupText);
      if (power > 0)
      {
        appendSeparator(buffer);
        buffer.append(SCALE_NAMES[(power / 3 - 1)]);
      }
    }
  }

  /**
   * Spells a group from 1 to 999 in scale style: hundreds, then a tens word, then a unit word.
   * pendingPlural tracks whether the last word may take the plural literal and is cleared when a
   * later word follows.
   */
  private static String spellGroup(long value, int power)
  {
    if ((power == 3) && (value == 1L)) {
      return "";
    }

    StringBuilder text = new StringBuilder();
    boolean hasTens = true;
    boolean pendingPlural;
    boolean pendingNine;
    int tensIndex;

    if (value >= 100L) {
      int hundreds = (int) (value / 100L);
      // One hundred gets no count word; 200 keeps the plural flag to the end, while 250 clears it
      // in the tens branch.
      if (hundreds != 1) {
        text.append(UNITS[(hundreds - 1)]);
        pendingPlural = true;
      } else {
        pendingPlural = false;
      }
      appendSeparator(text);
      text.append(HUNDRED);
      value -= hundreds * 100;
    } else {
      pendingPlural = false;
    }

    // For 95, tensIndex 9 becomes 8 and value drops by 80 to 15, giving TENS[6] then UNITS[14]; 74
    // gives TENS[4] then UNITS[13]; a bare 80 ends with the plural literal.
    if (value >= 20L) {
      tensIndex = (int) (value / 10L);
      if (tensIndex == 8) {
        pendingPlural = true;
        pendingNine = false;
      } else if (tensIndex == 9) { // the nineties reuse the eighty word followed by 10..19
        pendingPlural = false;
        tensIndex = 8;
        pendingNine = true;
      } else {
        // the seventies reuse the sixty word followed by 10..19
        if (tensIndex == 7) {
          tensIndex = 6;
        }
        pendingPlural = false;
        pendingNine = false;
      }
      appendSeparator(text);
      text.append(TENS[(tensIndex - 2)]);
      value -= tensIndex * 10;
    } else {
      hasTens = false;
      pendingNine = false;
    }

    if (value > 0L) {
      if (hasTens) {
        // WORDS[0] joins a trailing 1 or 11 after tens, as in 21, 71 or 81; from the nineties, 91
        // takes the other joiner instead.
        if ((value != 1L && value != 11L) || pendingNine) {
          text.append("");
        } else {
          text.append(WORDS[0]);
        }
      } else {
        appendSeparator(text);
      }
      text.append(UNITS[((int) (value - 1L))]);
      pendingPlural = false;
    }

    if (pendingPlural) {
      text.append("");
    }
    return text.toString();
  }

  /**
   * Plain-style group speller using the short tables, with no tens folding or plural handling; the
   * int cast before dividing is exact for groups under 1000.
   */
  private static String spellGroupPlain(long value, int power, boolean leading)
  {
    StringBuilder text = new StringBuilder();
    boolean hasTens = false;

    if (value >= 100L)
    {
      int hundreds = (int) value / 100;

      text.append(UNITS_SHORT[(hundreds - 1)]);
      text.append(" ");
      text.append(HUNDREDS);
      value -= hundreds * 100;
    }

    // WORDS[4] goes before a remainder only in the power-0 group, and only after hundreds or an
    // earlier group; 1005 gets it before the 5, while a bare 5 does not.
    if (((text.length() > 0) || (!leading)) && (value > 0L) && (power == 0)) {
      text.append(WORDS[4]);
    }

    if (value >= 20L) {
      int tensIndex = (int) (value / 10L);
      text.append(" ");
      text.append(TENS_SHORT[(tensIndex - 2)]);
      value -= tensIndex * 10;
      hasTens = true;
    }

    if (value > 0L) {
      if (hasTens) {
        text.append("");
      } else {
        text.append(" ");
      }
      text.append(UNITS_SHORT[((int) (value - 1L))]);
    }
    return text.toString();
  }

  /**
   * Regional scale variant: tens 7 and 9 have their own words, so 95 gives TENS_REGIONAL[7] then
   * UNITS[4].
   */
  private static String spellGroupRegional(long value, int power)
  {
    if ((power == 3) && (value == 1L))
      return "";
    StringBuilder text = new StringBuilder();
    boolean hasTens = false;
    boolean pendingPlural = false;

    if (value >= 100L) {
      int hundreds = (int) value / 100;
      if (hundreds != 1)
      {
        text.append(UNITS[(hundreds - 1)]);
        pendingPlural = true;
      }
      appendSeparator(text);
      text.append(HUNDRED);
      value -= hundreds * 100;
    }

    // Only exact eighties set the plural flag, overriding the hundreds flag, so 280 ends plural
    // and 250 does not.
    if (value >= 20L) {
      int tensIndex = (int) (value / 10L);
      pendingPlural = tensIndex == 8;
      appendSeparator(text);
      text.append(TENS_REGIONAL[(tensIndex - 2)]);
      value -= tensIndex * 10;
      hasTens = true;
    }

    if (value > 0L) {
      if (hasTens) {
        // After tens, a unit of 1 is joined by CENT_UNIT between spaces; any other unit takes the
        // joining literal.
        if (value == 1L)
        {
          text.append(' ');
          text.append(CENT_UNIT);
          text.append(' ');
        }
        else
        {
          text.append("");
        }
      } else {
        appendSeparator(text);
      }
      text.append(UNITS[((int) (value - 1L))]);
      pendingPlural = false;
    }
    if (pendingPlural)
      text.append("");
    return text.toString();
  }

  public static final String formatAmount(WDObjet amount, String unitName, String centName)
  {
    StringBuilder text = new StringBuilder();
    boolean hasUnit = !StringUtils.isEmpty(unitName);
    BigDecimal value = amount.getBigDecimal();
    BigDecimal fraction = value.remainder(BigDecimal.ONE);
    // Cents are the fraction times 100, rounded half up and made positive: 12.345 gives 34.5 + 0.5
    // = 35, and 12.995 gives 100.
    int cents = (int) Math.abs(Math.floor(fraction.doubleValue() * 100.0D + 0.5D));
    // longValue truncates toward zero, so -0.50 has units 0 and cents 50, and spellNumber writes
    // zero unsigned.
    long units = value.longValue();
    // For 12.995, units go from 12 to 13 and cents to 0, so nothing follows the unit name.
    if (cents == 100) {
      // rounding the cents carries into the units, away from zero
      units += value.signum() < 0 ? -1L : 1L;
      cents = 0;
    }
    // Language code 12 picks scale style for both the whole part and the cents.
    boolean scale = LanguageUtils.getLanguageCode(LocalizedResources.getLocale()) == 12;
    String unitsText = spellNumber(units, scale);
    // Plural only for magnitudes of 2 or more; 0 and ±1 keep the singular.
    boolean plural = (units >= 2L) || (units <= -2L);

    if ((units == 0L) && (cents != 0) && (value.signum() < 0)) {
      // below one, the sign is not in the units
      text.append(scale ? NEGATIVE_CURRENCY : NEGATIVE);
      appendSeparator(text);
    }
    text.append(unitsText);
    if (hasUnit) {
      appendSeparator(text);
      if (scale)
      {
        // A nonzero whole number of millions puts WORDS[2] before a unit name starting with an
        // ASCII vowel, or WORDS[1] before any other.
        boolean wholeMillions = (units % 1000000L == 0L) && (units != 0L);
        boolean vowel = startsWithVowel(unitName.charAt(0));
        if (wholeMillions && vowel) {
          text.append(WORDS[2]);
        }
        else if (wholeMillions) {
          text.append(WORDS[1]);
        }
      }
      text.append(stripConjunction(unitName, plural));
    }

    if (cents == 0) {
      return text.toString();
    }
    // Without a unit name, a separator word marks where the cents begin.
    if (!hasUnit) {
      appendSeparator(text);
      text.append(scale ? EURO_UNIT : DECIMAL_SEPARATOR);
    }
    String centsText = spellNumber(cents, scale);
    if (StringUtils.isEmpty(centsText)) {
      return text.toString();
    }
    if (!StringUtils.isEmpty(centName)) {
      appendSeparator(text);
      text.append(scale ? CENT_UNIT : CENT_SEPARATOR);
    }

    appendSeparator(text);
    text.append(centsText);
    if (!StringUtils.isEmpty(centName)) {
      appendSeparator(text);
      text.append(stripConjunction(centName, cents >= 2));
    }
    return text.toString();
  }

  /**
   * Adds a space only after existing text, so the buffer never gains a leading space here.
   */
  private static void appendSeparator(StringBuilder buffer)
  {
    if (buffer.length() > 0)
      buffer.append(' ');
  }

  /**
   * Cuts exactly three characters at the first WORDS[3] match and, if plural, puts the plural
   * literal there; text without a match is returned unchanged.
   */
  private static String stripConjunction(String text, boolean plural)
  {
    int index = text.indexOf(WORDS[3]);
    if (index < 0) {
      return text;
    }
    StringBuilder result = new StringBuilder(text.substring(0, index));
    if (plural)
      result.append("");
    result.append(text.substring(index + 3));
    return result.toString();
  }

  /**
   * For 1234567, floorLog10 gives 6, so divisor is 1000000 and the groups are 1, 234 and 567 at
   * powers 6, 3 and 0. The loop stops once the rest is zero. Negative values get the marker and
   * are spelled by magnitude.
   */
  private static String spellNumber(long value, boolean scale)
  {
    if (value == 0L) {
      return scale ? ZERO_CURRENCY : ZERO;
    }
    StringBuilder text = new StringBuilder();
    if (value < 0L) {
      text.append(scale ? NEGATIVE_CURRENCY : NEGATIVE);
      value *= -1L;
    }
    // Rounds the exponent down to a multiple of three: 12345 gives 4, then 3, so the first group
    // is 12.
    int topPower = 3 * (int)(floorLog10(value) / 3L);
    long divisor = 1L;
    int power = 0;
    while (power < topPower) {
      divisor *= 10L;
      power++;
    }
    power = topPower;
    do {
      long group = value / divisor;
      appendScaleGroup(text, group, power, scale);
      value -= group * divisor;
      power -= 3;
      divisor /= 1000L;
    }
    while ((power >= 0) && (value != 0L));
    return text.toString();
  }

  /**
   * Returns the digit count minus one: 0 for 0 to 9, 6 for 1234567.
   */
  private static long floorLog10(long value)
  {
    long digits = 0L;
    while (value >= 10L) {
      value /= 10L;
      digits += 1L;
    }
    return digits;
  }

  /**
   * Only the ten ASCII vowel letters count; accented letters and y do not.
   */
  private static boolean startsWithVowel(char c)
  {
    return (c == 'a') || (c == 'A') || (c == 'e') || (c == 'E') || (c == 'i') || (c == 'I') || (c == 'o') || (c == 'O') || (c == 'u') || (c == 'U');
  }

  /**
   * XORs each char in place with one of five fixed keys chosen by position modulo 5, then returns
   * the interned string.
   */
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int index = 0; length > index; index++) {
      int value = chars[index];
      int key = index % 5;
      switch (key) {
        case 0 -> key = 21;
        case 1 -> key = 75;
        case 2 -> key = 123;
        case 3 -> key = 120;
        default -> key = 44;
      }

      chars[index] = (char) (value ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * A one-char literal is first XORed with the comma character; longer ones pass unchanged.
   */
  private static char[] toChars(String text) {
    char[] ca = text.toCharArray();
    if (ca.length == 1) {
      ca[0] ^= ',';
    }
    return ca;
  }
}
