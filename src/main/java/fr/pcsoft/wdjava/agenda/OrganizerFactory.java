/*
 * Builds Organizer components. From parsed input it takes the organizer's name from a parameter
 * held by the visitor, and the address from the value through NameEmailProperty.extractEmail.
 */
package fr.pcsoft.wdjava.agenda;

class OrganizerFactory
  implements ComponentFactory<WDICalendar.Organizer>
{
  private static final String PARAMETER_NAME = decrypt(toKeyChars(""));
  
  @Override
  public WDICalendar.Organizer create() {
    return new WDICalendar.Organizer();
  }

  @Override
  public WDICalendar.Organizer create(String value, ParameterSet params, ComponentVisitor visitor) {
    // Without a visitor the name is the empty string, so the organizer carries only the extracted
    // email.
    String name = visitor != null ? visitor.getParameter(PARAMETER_NAME) : "";
    return new WDICalendar.Organizer(name, NameEmailProperty.extractEmail(value));
  }

  /**
   * Each character is XOR-ed with one of five keys picked by its index modulo 5. The result is
   * interned so equal parameter names share one instance.
   */
  private static String decrypt(char[] chars) {
    int length = chars.length;
    for (int j = 0; j < length; j++) {
      char c = chars[j];
      switch (j % 5) {
      case 0:
        chars[j] = (char)(c ^ 0x14);
        break;
      case 1:
        chars[j] = (char)(c ^ 0x3A);
        break;
      case 2:
        chars[j] = (char)(c ^ 0x33);
        break;
      case 3:
        chars[j] = (char)(c ^ 0x26);
        break;
      default:
        chars[j] = (char)(c ^ 0x68);
      }

    }
    return new String(chars).intern();
  }

  /**
   * A one-character input is XOR-ed once more before decrypt sees it.
   */
  private static char[] toKeyChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length == 1)
      chars[0] = (char)(chars[0] ^ 0x68);
    return chars;
  }
}
