/*
 * Base for calendar properties that hold a name and an email address. toString renders the pair as
 * text, and writeTo copies that text into the WDObjet property. readFrom rebuilds the pair from a
 * WDObjet's string through the shared name-email converter. getParameters adds the name as a
 * parameter when it is present, and extractEmail pulls the address out of a raw value with a
 * pattern kept in STRINGS.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class NameEmailProperty
  extends SingleValueProperty<NameEmail>
{
  /**
   * Two constants built at class load: the first is the pattern used by extractEmail, and the
   * second is the name parameter set by getParameters.
   */
  private static final String[] STRINGS = new String[] { decrypt(toKeyChars("")), decrypt(toKeyChars("")) };

  @Override
  public String toString() {
    String result = "";
    if (value != null) {
      String name = value.getName();
      String email = value.getEmail();
      boolean hasName = !StringUtils.isEmpty(name);
      boolean hasEmail = !StringUtils.isEmpty(email);
      // With both parts set, the result is the name, a tab, then the email. With only one part
      // set, that part is returned alone, and with neither the result is the empty string.
      if (hasEmail && hasName) {
        result = name + "\t" + email;
      }
      else if (hasEmail) {
        result = email;
      }
      else if (hasName) {
        result = name;
      }
    }

    return result;
  }

  @Override
  protected void writeTo(WDObjet object) {
    EWDPropriete wdProp = getWdProperty();
    if (wdProp != null) {
      object.setProp(wdProp, toString());
    }
  }

  protected NameEmailProperty() {
  }

  @Override
  public boolean isEmpty() {
    // && binds tighter than ||, so this is true when there is no value at all, or when both name
    // and email are empty.
    return (value == null) || (StringUtils.isEmpty(value.getName())) && (StringUtils.isEmpty(value.getEmail()));
  }

  @Override
  public ComponentVisitor getParameters(TimeZoneHolder timeZone) {
    // An empty name adds no parameter, so only the email travels in the value.
    if ((value != null) && (!StringUtils.isEmpty(value.getName()))) {
      setParameter(STRINGS[1], value.getName());
    }

    return super.getParameters(timeZone);
  }
  
  @Override
  protected Converter<NameEmail> getType() {
    return WDICalendar.NAME_EMAIL_CONVERTER;
  }
  
  public NameEmailProperty(String name, String email) {
    value = new NameEmail(name, email);
  }

  @Override
  public void readFrom(WDObjet object) {
    // The WDObjet is read as a single string and decoded by the same converter that getType
    // returns.
    value = WDICalendar.NAME_EMAIL_CONVERTER.decode(object.getString());
  }

  protected static String extractEmail(String value) {
    String cleaned = WDICalendar.cleanValue(value);
    // The pattern is compiled again on every call.
    Pattern p = Pattern.compile(STRINGS[0]);
    Matcher m = p.matcher(cleaned);
    // Group 1 of the first match is returned. When nothing matches, the whole cleaned value is
    // used as the address.
    return m.find() ? m.group(1) : cleaned;
  }

  /**
   * Same scheme as the other constant builders in this package: each character is XOR-ed with one
   * of five keys chosen by index modulo 5.
   */
  private static String decrypt(char[] chars) {
    int n = chars.length;
    for (int i = 0; n > i; i++) {
      char c = chars[i];
      int i2 = i % 5;
      chars[i] = (char)(c ^ (i2 != 0 ? i2 != 1 ? i2 != 2 ? i2 != 3 ? 125 : 116 : 68 : 94 : 79));
    }
    return new String(chars).intern();
  }

  private static char[] toKeyChars(String str) {
    char[] chrArr = str.toCharArray();
    if (chrArr.length == 1)
      chrArr[0] = (char)(chrArr[0] ^ 125);
    return chrArr;
  }

  @Override
  protected NameEmail getDefaultValue() {
    return null;
  }
}
