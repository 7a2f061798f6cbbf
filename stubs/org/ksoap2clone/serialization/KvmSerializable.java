// Stand-in for the serialisable-object interface of the SOAP client library org.ksoap2clone, which no
// registry serves. Written from its callers in fr.pcsoft.wdjava.ws: an object read and written as
// numbered properties.
package org.ksoap2clone.serialization;

import java.util.Hashtable;

public interface KvmSerializable {
	Object getProperty(int index);

	int getPropertyCount();

	void setProperty(int index, Object value);

	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
