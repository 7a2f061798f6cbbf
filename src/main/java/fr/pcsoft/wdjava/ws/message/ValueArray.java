package fr.pcsoft.wdjava.ws.message;

import fr.pcsoft.wdjava.ws.wsdl.schema.Target;

public class ValueArray
{
  String[] names = null;
  Target[] values = null;

  
  public int size() {
    return (this.names != null) ? this.names.length : 0;
  }

  
  public ValueArray(int size) {
    if (size > 0) {
      
      this.names = new String[size];
      this.values = new Target[size];
    } 
  }

  
  public final String getName(int index) {
    return (this.names != null) ? this.names[index] : null;
  }

  
  public final Target getValue(int index) {
    return (this.values != null) ? this.values[index] : null;
  }
}
