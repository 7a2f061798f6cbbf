/*
 * A type a reference can point to, with identity by key, emptiness and runtime value building.
 */
package fr.pcsoft.wdjava.ws.message.value;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

public interface Target2
{
  boolean isSameAs(Target2 other);

  boolean isEmpty();
  boolean isBound();

  String getName();
  SoapValue toRuntime();

  XmlQualifiedName getKey();
}
