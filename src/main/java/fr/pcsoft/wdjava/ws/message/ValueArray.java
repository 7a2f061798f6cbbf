/*
 * Parallel arrays pairing names[i] with values[i], filled directly by package code such as
 * Operation2.getValues.
 */
package fr.pcsoft.wdjava.ws.message;

import fr.pcsoft.wdjava.ws.message.value.Target2;

public class ValueArray
{
  String[] names = null;
  Target2[] values = null;

  
  public int size() {
    return (this.names != null) ? this.names.length : 0;
  }

  
  public ValueArray(int size) {
    // A zero or negative size leaves both arrays null, so size() returns 0 and both getters return
    // null for any index instead of throwing.
    if (size > 0) {
      
      this.names = new String[size];
      this.values = new Target2[size];
    } 
  }

  
  public final String getName(int index) {
    // With allocated arrays, an index outside 0 to size()-1 throws ArrayIndexOutOfBoundsException.
    return (this.names != null) ? this.names[index] : null;
  }

  
  public final Target2 getValue(int index) {
    return (this.values != null) ? this.values[index] : null;
  }
}
