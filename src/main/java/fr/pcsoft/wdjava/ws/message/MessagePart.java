/*
 * A named message part that holds a qualified element name and its owning PortType, through which
 * it finds the catalog. The element is write-once, and getCatalog needs the owner to be set.
 */
package fr.pcsoft.wdjava.ws.message;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

public class MessagePart
  implements Releasable
{
  /**
   * Tag passed to the debug assertion that reports a second setElement call.
   */
  private static final String CHECK_TAG = decrypt(toKeyChars(""));
  
  private PortType definition = null;
  private String name = "";
  private XmlQualifiedName element = null;


  
  @Override
  public void release() {
    this.definition = null;
    this.name = null;
  }

  
  final void setElement(XmlQualifiedName element) {
    // This is write-once: a second call trips the debug assertion, and the guard below still keeps
    // the first value.
    Debug.assertNull(this.element, CHECK_TAG);
    if (this.element == null) {
      this.element = element;
    }
  }


  
  final void setDefinition(PortType definition) { this.definition = definition; }










  
  public final PortType getDefinition() {
    return this.definition;
  }

  
  public final String getName() {
    return this.name;
  }

  
  public MessagePart(String name) {
    // A null name is stored as an empty string, so getName returns a non-null value until release.
    this.name = (name == null) ? "" : name;
  }

  
  public final XmlQualifiedName getElement() {
    return this.element;
  }


  
  @Override
  public Catalog getCatalog() {
    // Throws NullPointerException if no definition has been set, or after release.
    return this.definition.getCatalog();
  }

  // Reverses the XOR obfuscation of a string constant.
  private static String decrypt(char[] data) {
    for (int i = 0, n = data.length; n > i; i++) {
      int mask;
      switch (i % 5) {

        case 0: mask = 77; break;
        case 1: mask = 32; break;
        case 2: mask = 94; break;
        case 3: mask = 94; break;
        default: mask = 73;
      }
      
      data[i] = (char)(data[i] ^ mask);
    }
    
    return ((new String(data)).intern());
  }

  private static char[] toKeyChars(String decryptedText) {
    char[] chars = decryptedText.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x49; 
    return chars;
  }
}
