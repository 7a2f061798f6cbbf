/*
 * Holds the list of parsed WSDL definitions that parse builds, and answers lookups of elements,
 * types, port types, bindings and messages across them. Each lookup walks the definitions in
 * insertion order and returns the first non-null match, or null if none match. A plain name is
 * qualified with each definitions' own target namespace in turn, so the same local name can match
 * in any of them. A qualified name is searched for as given. After release the list is gone, so no
 * lookup may run.
 */
package fr.pcsoft.wdjava.ws.message;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.ws.SoapException;
import fr.pcsoft.wdjava.ws.message.value.NamedNode;
import fr.pcsoft.wdjava.ws.message.value.SimpleType;
import fr.pcsoft.wdjava.ws.message.value.Target2;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.LinkedList;

public class Catalog
{
  /**
   * Message template for the parse error report; it is formatted with the WSDL location before
   * being reported.
   */
  private static final String ERROR_TITLE = decrypt(toKeyChars(""));
  private String path = "";
  /**
   * Definitions in the order they were added. Every lookup walks this list front to back, so
   * earlier entries win when names repeat.
   */
  private LinkedList<Definitions> handlers = new LinkedList<Definitions>();
  
  public static final Catalog parse(String wsdlUrl) {
    WsdlParser parser = new WsdlParser();
    
    try {
      
      return parser.parse(wsdlUrl);
    }
    catch (SoapException e) {
      
      // A failed parse is reported with the exception's error code, the formatted title and the
      // exception message, and null is returned, so callers must check for null.
      WDErreurManager.reportError(e.getErrorCode(), new String[] { LocalizedResources.getFormattedText(ERROR_TITLE, wsdlUrl), e.getMessage() });
    } 

    
    return null;
  }

  
  /**
   * After this, handlers is null, so every lookup throws NullPointerException, and getPath and
   * toString return null.
   */
  public void release() {
    this.path = null;
    if (this.handlers != null) {
      for (Definitions handler : this.handlers) {
        handler.release();
      }
      this.handlers.clear();
      this.handlers = null;
    } 
  }

  
  public final NamedNode findElement(Object type) {
    for (Definitions handler : this.handlers) {

      NamedNode namedNode = handler.getTypes().findElement(type);
      if (namedNode != null)
      {
        return namedNode;
      }
    } 

    
    return null;
  }

  
  final Service findPortType(Object name) {
    for (Definitions handler : this.handlers) {

      // A qualified name is used unchanged; anything else is turned into a string and qualified
      // with this handler's target namespace. A null name throws NullPointerException here.
      Service portType = handler.findService((name instanceof XmlQualifiedName) ? 
          (XmlQualifiedName)name : 
          new XmlQualifiedName(handler.getTargetNamespace(), name.toString()));
      
      if (portType != null) {
        return portType;
      }
    } 
    
    return null;
  }

  
  final Definitions createHandler() {
    Definitions handler = new Definitions();
    // The back link is set before appending, so the new definitions can reach this catalog as soon
    // as lookups see it.
    handler.setCatalog(this);
    addHandler(handler);
    return handler;
  }

  
  /** Les définitions du catalogue, créées avec leurs types à la première lecture. */
  final Definitions getDefinitions() {
    // This guarantees that getFirst has an element instead of throwing NoSuchElementException on
    // an empty list.
    if (this.handlers.isEmpty()) {
      createHandler().createTypes();
    }
    return this.handlers.getFirst();
  }

  
  final PortType findMessage(String name) {
    for (Definitions handler : this.handlers) {

      PortType portType = handler.findPortType(new XmlQualifiedName(handler.getTargetNamespace(), name));
      if (portType != null) {
        return portType;
      }
    } 
    
    return null;
  }

  
  public final Target2 findType(XmlQualifiedName element) {
    // Known simple types are answered by SimpleType from the name's namespace URI, without
    // searching any definitions.
    if (SimpleType.isKnownTypeName(element)) {

      return SimpleType.fromTypeName(element.getNamespaceUri());
    }
    
    for (Definitions handler : this.handlers) {

      Target2 type = handler.getTypes().findType(element);
      if (type != null) {
        return type;
      }
    } 
    
    return null;
  }

  
  private final void addHandler(Definitions handler) {
    this.handlers.add(handler);
  }

  
  final Binding findBinding(Object name) {
    for (Definitions definitions : this.handlers) {

      // Same qualification rule as findPortType: a qualified name is used as is, and anything else
      // gets each definitions' target namespace.
      Binding binding = definitions.findBinding((name instanceof XmlQualifiedName) ? 
          (XmlQualifiedName)name : 
          new XmlQualifiedName(definitions.getTargetNamespace(), name.toString()));
      
      if (binding != null) {
        return binding;
      }
    } 
    
    return null;
  }

  
  public final Message findService(String name) {
    for (Definitions handler : this.handlers) {

      // The plain string is qualified with each handler's target namespace before the lookup.
      Message message = handler.findMessage(new XmlQualifiedName(handler.getTargetNamespace(), name));
      if (message != null) {
        return message;
      }
    } 
    
    return null;
  }

  
  final PortType findMessage(XmlQualifiedName element) {
    for (Definitions handler : this.handlers) {

      // Unlike the String overload, the name is used as given, so it must already carry the right
      // namespace.
      PortType portType = handler.findPortType(element);
      if (portType != null) {
        return portType;
      }
    } 
    
    return null;
  }

  
  /**
   * Package-private, so code outside this package cannot create a catalog directly.
   */
  Catalog() {}

  
  public final String getPath() {
    return this.path;
  }

  
  public final void setPath(String path) {
    this.path = path;
  }


  
  @Override
  public String toString() { return this.path; }


  // Reverses the XOR obfuscation of a string constant.
  private static String decrypt(char[] data) {
    for (int i = 0, n = data.length; n > i; i++) {
      int mask;
      switch (i % 5) {

        case 0: mask = 79; break;
        case 1: mask = 18; break;
        case 2: mask = 113; break;
        case 3: mask = 4; break;
        default: mask = 60;
      }
      
      data[i] = (char)(data[i] ^ mask);
    }
    
    return ((new String(data)).intern());
  }

  /**
   * Only a one-character input is changed here; input of any other length passes through
   * untouched.
   */
  private static char[] toKeyChars(String decryptedText) {
    char[] chars = decryptedText.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x3c; 
    return chars;
  }
}
