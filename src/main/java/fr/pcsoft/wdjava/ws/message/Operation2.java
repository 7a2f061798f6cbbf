/*
 * Models one WSDL operation: its owning Service, exchange type, input, output and faults. From
 * these it lazily derives and caches the request parameter list and the response value. getValues
 * resolves each part of the input message to a simple type or a catalog element. getCachedValue
 * does the same for the first part of the output message. Both need portType set whenever a part
 * is not a known simple type. Full and response names append suffixes chosen by the exchange type.
 */
package fr.pcsoft.wdjava.ws.message;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.ws.message.value.EmptyNode;
import fr.pcsoft.wdjava.ws.message.value.NamedNode;
import fr.pcsoft.wdjava.ws.message.value.Reference;
import fr.pcsoft.wdjava.ws.message.value.SimpleType;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class Operation2
  implements Releasable
{
  private static final String TRACE_TAG = decrypt(toKeyChars(""));
  private static final String REQUEST_SUFFIX = decrypt(toKeyChars(""));
  private static final String SOLICIT_SUFFIX = decrypt(toKeyChars(""));
  private static final String RESPONSE_SUFFIX = decrypt(toKeyChars(""));
  
  /**
   * A single shared zero-size array is returned for every operation without input parts; its size
   * is 0 because its arrays stay null.
   */
  private static final ValueArray EMPTY_VALUES = new ValueArray(0);
  private Service portType = null;
  private String operationName = "";
  /**
   * With the default NONE, getFullName and getResponseName both return the bare operation name. A
   * null value would make their switch throw NullPointerException.
   */
  private ExchangeType exchangeType = ExchangeType.NONE;
  private Service2 input = null;
  private Endpoint output = null;
  private LinkedList<Binding2> faults = null;
  private String parameterOrder = null;
  /**
   * Only setReady changes this flag; nothing in this class reads it except isReady.
   */
  private boolean ready = false;
  /**
   * Cache for getValues; null means it has not been computed yet.
   */
  private ValueArray values = null;
  
  // Reverses the XOR obfuscation of a string constant.
  private static String decrypt(char[] data) {
    for (int i = 0, n = data.length; n > i; i++) {
      int mask;
      switch (i % 5) {

        case 0: mask = 0x02; break;
        case 1: mask = 0x14; break;
        case 2: mask = 0x43; break;
        case 3: mask = 0x63; break;
        default: mask = 0x11;
      }
      
      data[i] = (char)(data[i] ^ mask);
    }
    
    return ((new String(data)).intern());
  }

  
  /**
   * Cache for getCachedValue; null means not computed, and EmptyNode.INSTANCE means there is no
   * output part.
   */
  private Object cachedValue = null;

  private static char[] toKeyChars(String decryptedText) {
    char[] chars = decryptedText.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x11; 
    return chars;
  }

  
  public final ValueArray getValues() {
    // Once computed, including the empty case, the cache is returned as is, so later changes to
    // the input are not seen.
    if (values != null) {
      return values;
    }
    
    Service2 input = getInput();
    if (input != null) {
      
      PortType message = input.getMessage();
      if (message != null && message.getOperationCount() > 0) {
        
        int index = 0;
        Catalog catalog;
        // The array is sized to the part count, so skipped parts leave trailing empty slots. For
        // example, with 3 parts where the second has no element, slots 0 and 1 are filled, slot 2
        // stays null, and size() still returns 3.
        this.values = new ValueArray(message.getOperationCount());
        XmlQualifiedName type;
        NamedNode node;
        MessagePart part;
        for (Iterator<MessagePart> iterator = message.iterateOperations(); iterator.hasNext();) {
          
          part = iterator.next();
          type = part.getElement();
          // A known simple type needs no catalog; the part's own name is paired with the
          // SimpleType built from the namespace URI.
          if (SimpleType.isKnownTypeName(type)) {
            
            this.values.names[index] = part.getName();
            this.values.values[index++] = SimpleType.fromTypeName(type.getNamespaceUri());
            
            continue;
          } 
          
          // getCatalog returns null when portType is unset, and the next line then throws
          // NullPointerException.
          catalog = getCatalog();
          node = catalog.findElement(type);
          Debug.assertNotNull(node, TRACE_TAG);
          
          // The debug assertion only reports a missing element; this check is what actually skips
          // the part.
          if (node == null)
            continue; 
          // Reference nodes contribute their own name; all other nodes use the part's name.
          this.values.names[index] = (node instanceof Reference) ? 
            node.getName() : 
            part.getName();
          
          this.values.values[index++] = node.resolveTarget();
        } 
        
        return this.values;
      } 
    } 
    
    // This is reached when there is no input, no message, or a message with zero parts.
    this.values = EMPTY_VALUES;
    return this.values;
  }


  
  @Override
  public void release() {
    this.portType = null;
    this.operationName = null;
    // Input, output and faults are released here, but the owning portType is only unlinked.
    if (this.input != null) {
      this.input.release();
      this.input = null;
    } 
    if (this.output != null) {
      this.output.release();
      this.output = null;
    } 
    if (this.faults != null) {
      for (Binding2 fault : this.faults) {
        fault.release();
      }
      this.faults.clear();
      this.faults = null;
    } 
  }

  
  public final Object getCachedValue() {
    if (this.cachedValue != null) {
      return this.cachedValue;
    }
    Endpoint output = getOutput();
    if (output != null) {
      PortType message = output.getMessage();
      if (message != null) {
        // Only the first part of the output message decides the response value.
        MessagePart part = message.getOperation(0);
        if (part != null) {
          XmlQualifiedName type = part.getElement();
          if (SimpleType.isKnownTypeName(type)) {
            
            this.cachedValue = SimpleType.fromTypeName(type.getNamespaceUri());
          } else {
            
            Catalog catalog = getCatalog();
            // If the element is not found, cachedValue stays null, so the next call repeats the
            // lookup instead of caching the miss.
            this.cachedValue = catalog.findElement(type);
            Debug.assertNotNull(this.cachedValue, TRACE_TAG);
          } 
          
          return this.cachedValue;
        } 
      } 
    } 
    
    // The sentinel is cached, so a missing output is not re-examined on later calls.
    this.cachedValue = EmptyNode.INSTANCE;
    return EmptyNode.INSTANCE;
  }


  
  public Operation2(String operationName) {
    // A null name is stored as an empty string, so the suffixed names never contain "null".
    this.operationName = (operationName == null) ? "" : operationName;
  }

  
  public final String getOperationName() {
    return this.operationName;
  }

  
  public final boolean isReady() {
    return this.ready;
  }
  
  final String getFullName() {
    String name;
    // REQUEST_RESPONSE appends REQUEST_SUFFIX and SOLICIT_RESPONSE appends SOLICIT_SUFFIX to the
    // operation name; every other exchange type yields the name alone.
    switch (this.exchangeType) {
      
      case REQUEST_RESPONSE:
        name = this.operationName + REQUEST_SUFFIX;
        break;
      case SOLICIT_RESPONSE:
        name = this.operationName + SOLICIT_SUFFIX;
        break;
      default:
        name = this.operationName;
        break;
    } 
    
    return name;
  }

  
  public final Service getPortType() {
    return this.portType;
  }

  
  final void setFaults(Collection<Binding2> faults) {
    // Copies the given collection, so later changes to it do not affect this operation; a null
    // collection throws NullPointerException.
    this.faults = new LinkedList<Binding2>(faults);
  }

  
  final void setOutput(Endpoint output) { this.output = output; }




  
  final void setParameterOrder(String parameterOrder) {
    this.parameterOrder = parameterOrder;
  }

  
  final void setReady(boolean ready) { this.ready = ready; }




  
  final String getResponseName() {
    String name;
    // Both two-way exchange types share RESPONSE_SUFFIX; every other type returns the bare
    // operation name.
    switch (this.exchangeType) {
      
      case REQUEST_RESPONSE:
      case SOLICIT_RESPONSE:
        name = this.operationName + RESPONSE_SUFFIX;
        break;
      default:
        name = this.operationName;
        break;
    } 
    
    return name;
  }

  
  public final ExchangeType getExchangeType() {
    return this.exchangeType;
  }

  
  final void setExchangeType(ExchangeType exchangeType) {
    this.exchangeType = exchangeType;
  }

  
  final void setPortType(Service portType) {
    this.portType = portType;
  }

  
  public final Endpoint getOutput() {
    return this.output;
  }

  
  final void setInput(Service2 input) { this.input = input; }



  
  public final Service2 getInput() {
    return this.input;
  }


  
  @Override
  public Catalog getCatalog() {
    // Returns null until setPortType is called, which makes part resolution in getValues and
    // getCachedValue fail.
    return (this.portType != null) ? 
      this.portType.getCatalog() : 
      null;
  }
}
